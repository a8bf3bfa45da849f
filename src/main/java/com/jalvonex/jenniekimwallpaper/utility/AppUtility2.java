/*
 * Static helpers for opening links and the store page, comparing dotted version names, counting
 * launches for a rate dialog, and writing a bitmap as JPEG to shared Pictures, the app cache or
 * MediaStore. Saving and both share paths go through writeJpeg, which takes over and closes the
 * stream it is given. Both share paths end in share, which grants read access on the content URI.
 * The rate prompt's launch count and answered flag live in the private "app_rater" preferences and
 * persist across launches.
 */
package com.jalvonex.jenniekimwallpaper.utility;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Links, version checks, the rate prompt, saving and sharing of wallpapers.
 */
public class AppUtility2 {

    /** The rate prompt shows from this launch on, until the user has answered it. */
    private static final int LAUNCHES_UNTIL_PROMPT = 3;
    /**
     * Preference file and keys for the rate prompt's state.
     */
    private static final String RATER_PREFS = "app_rater";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_ANSWERED = "answered";

    /**
     * Opens the address with whatever app handles ACTION_VIEW for it. If no app handles it,
     * startActivity throws ActivityNotFoundException.
     */
    public static void openLink(Context context, String link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * Built from the running package name, so the link follows whichever application id is
     * installed.
     */
    public static String getPlayStoreLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * Compares dotted versions number by number, a missing number counting as 0: 1 when the first
     * is newer, 0 when equal, -1 when older.
     */
    public static int compareVersionNames(String first, String second) {
        // split takes a regular expression, so the dot is escaped; an unescaped "." would match
        // every character.
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        // Runs to the longer length. For example, "2.1" against "2.0.5" gives 2=2, then 1>0, so it
        // returns 1. "2.0" against "2.0.0" pads with 0 and returns 0.
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            // A part that is not a number, such as "0-beta", makes parseInt throw
            // NumberFormatException.
            int a = i < firstParts.length ? Integer.parseInt(firstParts[i].trim()) : 0;
            int b = i < secondParts.length ? Integer.parseInt(secondParts[i].trim()) : 0;
            if (a != b) {
                return a > b ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * Counts the app's launches and, from LAUNCHES_UNTIL_PROMPT on, asks the user to rate the app
     * until the user has rated it or declined.
     */
    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(RATER_PREFS, Context.MODE_PRIVATE);
        // Once the user has answered, the count stops growing and no dialog is built.
        if (prefs.getBoolean(KEY_ANSWERED, false)) {
            return;
        }
        // The count is stored before the check. On the third launch, 2 becomes 3, reaches
        // LAUNCHES_UNTIL_PROMPT and the dialog shows. "Later" stores nothing, so every later
        // launch shows the dialog again.
        int launchCount = prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1;
        prefs.edit().putInt(KEY_LAUNCH_COUNT, launchCount).apply();
        if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
            // The dialog needs a context that can show a window, such as an activity.
            new AlertDialog.Builder(context)
                    .setTitle("Rate this app")
                    .setMessage("If you enjoy the wallpapers, please take a moment to rate the app.")
                    .setPositiveButton("Rate now", (dialog, which) -> {
                        // The answer is stored before the store opens, so the prompt does not
                        // return on later launches.
                        prefs.edit().putBoolean(KEY_ANSWERED, true).apply();
                        openLink(context, getPlayStoreLink(context));
                    })
                    .setNeutralButton("Later", null)
                    .setNegativeButton("No, thanks", (dialog, which) ->
                            prefs.edit().putBoolean(KEY_ANSWERED, true).apply())
                    .show();
        }
    }

    /**
     * Returns false for null and for a destroyed or finishing activity, so callers can skip
     * loading images into a screen that is going away. Any other non-null context counts as
     * usable.
     */
    public static boolean isValidContextForGlide(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    /**
     * Saves the bitmap as the JPEG fileName.jpg in the shared Pictures/folderPath folder.
     */
    public static void saveImage(Context context, Bitmap bitmap, String fileName, String folderPath) throws IOException {
        // The folderPath may hold nested segments, and mkdirs creates all of them.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderPath);
        // The result is not checked: an existing folder returns false, and a folder that could not
        // be made shows up as a FileNotFoundException when the stream opens.
        folder.mkdirs();
        // The same fileName overwrites the earlier file, because FileOutputStream truncates it.
        File file = new File(folder, fileName + ".jpg");
        writeJpeg(bitmap, new FileOutputStream(file));
        // Asks the media scanner to index the file so gallery apps list it. The call returns
        // before scanning finishes.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        // Reached only after the write succeeds, because an IOException leaves the method before
        // this line.
        Toast.makeText(context, "Wallpaper saved in Pictures/" + folderPath, Toast.LENGTH_SHORT).show();
    }

    /** Writes the image into the app's cache and shares it through the app's FileProvider. */
    public static void shareWallpaper(Context context, Bitmap bitmap, String text) {
        // Every share reuses one cache file, shared/wallpaper.jpg, so each share overwrites the
        // previous image.
        File folder = new File(context.getCacheDir(), "shared");
        folder.mkdirs();
        File file = new File(folder, "wallpaper.jpg");
        try {
            writeJpeg(bitmap, new FileOutputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the user sees a toast and no share starts.
            Toast.makeText(context, "Unable to share the wallpaper, Please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // is configured to cover the cache/shared path.
        share(context, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), text);
    }

    /** Android 10 writes the image through MediaStore into Pictures before sharing it. */
    public static void shareWallpaperForAndroid10(Context context, Bitmap bitmap, String text) throws IOException {
        // RELATIVE_PATH exists only from API 29, which is why this path is meant for Android 10.
        ContentValues values = new ContentValues();
        // The name carries the current time in milliseconds, so each share adds a new entry to
        // Pictures.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "WP_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = context.getContentResolver();
        // insert returns null when no row is created, and that case becomes an IOException for the
        // caller.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("MediaStore refused the image");
        }
        writeJpeg(bitmap, resolver.openOutputStream(uri));
        // The MediaStore URI is shared as it is, with no FileProvider involved.
        share(context, uri, text);
    }

    /** Writes the bitmap as a full-quality JPEG and closes the stream. */
    private static void writeJpeg(Bitmap bitmap, OutputStream stream) throws IOException {
        // Try-with-resources closes the caller's stream even when compress throws.
        try (OutputStream out = stream) {
            // Quality 100 is the top of the 0 to 100 JPEG range.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    private static void share(Context context, Uri imageUri, String text) {
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the content URI, which it
        // could not read otherwise.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, imageUri)
                .putExtra(Intent.EXTRA_TEXT, text)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser makes the user pick the target app for each share.
        context.startActivity(Intent.createChooser(intent, "Share wallpaper"));
    }
}
