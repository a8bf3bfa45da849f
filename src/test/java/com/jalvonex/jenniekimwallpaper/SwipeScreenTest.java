/*
 * Drives the wallpaper app under Robolectric from the home grid into WallpaperSwipeActivity2 and
 * checks the swipe screen. It covers paging, the expandable action row, the one-time swipe guide
 * and the native ad card. It also covers downloading with and without a rewarded ad or storage
 * permission, auto-change saving, sharing, setting the wallpaper and analytics logging. Every test
 * starts through open, which hands its database edit to AppHost, taps a grid cell and keeps the
 * started intent in swipeIntent. reopen builds more swipe screens from that intent, so it only
 * works after open. Work posted by the screens runs through AppHost.settle or settleUntil before
 * results are checked.
 */
package com.jalvonex.jenniekimwallpaper;

import static com.jalvonex.jenniekimwallpaper.AppHost.record;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvonex.jenniekimwallpaper.activity.WallpaperSwipeActivity2;
import com.jalvonex.jenniekimwallpaper.helper.SharePref2;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwipeScreenTest {

    /**
     * Set by open and read by reopen. JUnit makes a new test instance for each test, so this field
     * starts null every time.
     */
    private Intent swipeIntent;

    @After
    public void tearDown() {
        AppHost.reset();
    }

    /** Launches the app and taps the grid cell at position; returns the swipe screen it opens. */
    private WallpaperSwipeActivity2 open(Consumer<JsonObject> edit, int position, boolean permission) throws Exception {
        // The permission is granted before launch when requested. With false, the download path
        // sees it missing and shows its toast instead.
        if (permission) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The edit is handed over before launch, so the screens launched afterwards see the edited
        // data.
        AppHost.useDatabase(edit);
        Activity home = AppHost.launch();
        RecyclerView grid = home.findViewById(R.id.rvWallpaperLis);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out. The
        // scroll and the settle must therefore come before the lookup, or the click would throw.
        grid.scrollToPosition(position);
        AppHost.settle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivWallpaper).performClick();
        AppHost.settle();
        // Robolectric only records the started activity instead of running it. The intent is kept
        // here so that reopen can build the swipe screen itself.
        swipeIntent = shadowOf(home).getNextStartedActivity();
        return reopen();
    }

    private WallpaperSwipeActivity2 reopen() {
        // setup() takes the new activity through create, start, resume and visible. Each call
        // makes a new instance, so only persisted state, such as SharePref2 values, carries over
        // between screens.
        WallpaperSwipeActivity2 swipe = Robolectric.buildActivity(WallpaperSwipeActivity2.class, swipeIntent).setup().get();
        AppHost.settle();
        return swipe;
    }

    /**
     * All ids are clicked in order before a single settle. This lets a checkbox tick and a button
     * tap happen together, as the swipe-guide test needs.
     */
    private static void click(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
        AppHost.settle();
    }

    /**
     * from and to are fractions of the picker width. For a 1000 px picker, 0.8 to 0.1 presses at
     * x=800, moves through 660, 520, 380 and 240 ten ms apart, and lifts at 100 after 60 ms. That
     * leftward drag moves to the next item, and the reverse drag moves back.
     */
    private static void swipe(DiscreteScrollView picker, float from, float to) {
        long start = SystemClock.uptimeMillis();
        float y = picker.getHeight() / 2f;
        float width = picker.getWidth();
        picker.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, width * from, y, 0));
        for (int step = 1; step <= 5; step++) {
            float x = width * (from + (to - from) * step / 5);
            picker.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        picker.dispatchTouchEvent(MotionEvent.obtain(start, start + 60, MotionEvent.ACTION_UP, width * to, y, 0));
        AppHost.settle();
    }

    /**
     * Files are listed in the public Pictures directory under the given folder. listFiles returns
     * null when the folder does not exist yet, so an empty array is returned instead and callers
     * can check the length at any time.
     */
    private static File[] saved(String folder) {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder).listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * The file is waited for because the save finishes after the click. The test then expects
     * exactly one file named WP_ with digits and .jpg, whose first two bytes are the JPEG
     * start-of-image marker FF D8.
     */
    private static void assertOneJpeg(String folder) throws Exception {
        AppHost.settleUntil(() -> saved(folder).length > 0);
        File[] files = saved(folder);
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("WP_\\d+\\.jpg"));
        byte[] start = Arrays.copyOf(Files.readAllBytes(files[0].toPath()), 2);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, start);
    }

    @Test
    public void swipeScreenOpensAtTheTappedWallpaperAndSwipesThroughTheList() throws Exception {
        // Tapping grid position 2 opens the picker at item 2. A leftward drag goes to 3 and a
        // rightward drag returns to 2. More reveals Close, Share and Download and hides itself,
        // Close reverses this, and Back finishes the screen.
        WallpaperSwipeActivity2 swipe = open(record(), 2, true);
        DiscreteScrollView picker = swipe.findViewById(R.id.item_picker);
        assertEquals(2, picker.getCurrentItem());

        swipe(picker, 0.8f, 0.1f);
        assertEquals(3, picker.getCurrentItem());
        swipe(picker, 0.1f, 0.8f);
        assertEquals(2, picker.getCurrentItem());

        click(swipe, R.id.ivMore);
        for (int id : new int[]{R.id.ivClose, R.id.ivShare, R.id.ivDownload}) {
            assertEquals(View.VISIBLE, swipe.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, swipe.findViewById(R.id.ivMore).getVisibility());
        click(swipe, R.id.ivClose);
        for (int id : new int[]{R.id.ivClose, R.id.ivShare, R.id.ivDownload}) {
            assertEquals(View.GONE, swipe.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, swipe.findViewById(R.id.ivMore).getVisibility());

        click(swipe, R.id.ivBack);
        assertTrue(swipe.isFinishing());
    }

    @Test
    public void swipeGuideStaysAwayOnlyOnceDontShowAgainIsTicked() throws Exception {
        // Tapping OK alone hides the guide but leaves the stored flag true, so a fresh screen
        // shows the guide again. Ticking "don't show again" before OK stores false, and the next
        // screen starts with the guide gone.
        WallpaperSwipeActivity2 swipe = open(record(), 0, true);
        assertEquals(View.VISIBLE, swipe.findViewById(R.id.rlSwipeInfoView).getVisibility());
        click(swipe, R.id.btnOk);
        assertEquals(View.GONE, swipe.findViewById(R.id.rlSwipeInfoView).getVisibility());
        assertTrue(new SharePref2(swipe).getIsSwipeInfoViewShow());

        swipe = reopen();
        assertEquals(View.VISIBLE, swipe.findViewById(R.id.rlSwipeInfoView).getVisibility());
        click(swipe, R.id.chkbDontShowAgain, R.id.btnOk);
        assertFalse(new SharePref2(swipe).getIsSwipeInfoViewShow());
        assertEquals(View.GONE, reopen().findViewById(R.id.rlSwipeInfoView).getVisibility());
    }

    @Test
    public void admobNativeCardOnEverySixthItemHidesTheActionRow() throws Exception {
        WallpaperSwipeActivity2 swipe = open(AppHost.wallpapers(8), 6, true);
        DiscreteScrollView picker = swipe.findViewById(R.id.item_picker);
        // Eight wallpapers and the ad card between the sixth and the seventh.
        assertEquals(9, picker.getAdapter().getItemCount());
        // Grid position 6 is the seventh wallpaper. It sits at picker index 7 because the ad card
        // at index 6 shifts the later items by one. One rightward drag reaches the ad card at 6
        // and hides the action row. A second drag reaches the wallpaper at 5 and shows the row
        // again.
        assertEquals(7, picker.getCurrentItem());
        assertEquals(View.VISIBLE, swipe.findViewById(R.id.ll_wallpaper_action_container).getVisibility());
        swipe(picker, 0.1f, 0.8f);
        assertEquals(View.GONE, swipe.findViewById(R.id.ll_wallpaper_action_container).getVisibility());
        swipe(picker, 0.1f, 0.8f);
        assertEquals(View.VISIBLE, swipe.findViewById(R.id.ll_wallpaper_action_container).getVisibility());
    }

    @Test
    public void downloadAfterTheRewardedAdSavesTheCentredWallpaper() throws Exception {
        // With the default record the rewarded ad is active. Download first opens a dialog and
        // saves nothing; only the dialog's show-ad button leads to the saved file.
        WallpaperSwipeActivity2 swipe = open(record(), 1, true);
        click(swipe, R.id.ivMore, R.id.ivDownload);
        assertEquals(0, saved("JennieKim_Wallpaper").length);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnShowAd).performClick();
        assertOneJpeg("JennieKim_Wallpaper");
    }

    @Test
    public void downloadWithoutARewardedAdSavesAtOnce() throws Exception {
        // With adMobRewardedAdActive false, no dialog appears and the wallpaper is saved straight
        // away.
        WallpaperSwipeActivity2 swipe = open(record("adMobRewardedAdActive", false), 1, true);
        click(swipe, R.id.ivMore, R.id.ivDownload);
        assertNull(ShadowDialog.getLatestDialog());
        assertOneJpeg("JennieKim_Wallpaper");
    }

    @Test
    public void downloadWithoutStoragePermissionOnlyTellsTheUserUntilItIsGranted() throws Exception {
        // Without the permission, the tap only shows the toast and writes no file.
        WallpaperSwipeActivity2 swipe = open(record("adMobRewardedAdActive", false), 1, false);
        click(swipe, R.id.ivMore, R.id.ivDownload);
        assertEquals("Go to setting and allow external storage permission for wallpaper downloading features",
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, saved("JennieKim_Wallpaper").length);

        // Granted while the screen's own request is still pending.
        shadowOf(swipe.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(swipe, R.id.ivDownload);
        assertOneJpeg("JennieKim_Wallpaper");
    }

    @Test
    public void addToAutoChangeSavesIntoTheAutoChangeFolder() throws Exception {
        // Auto-change saves go to their own folder, not the download folder.
        WallpaperSwipeActivity2 swipe = open(record(), 0, true);
        click(swipe, R.id.ivAddToAutoChange);
        assertOneJpeg("Jennie Kim Wallpaper(AutoChange)");
    }

    @Test
    public void shareSendsTheWallpaperWithTheStoreLink() throws Exception {
        WallpaperSwipeActivity2 swipe = open(record(), 0, true);
        click(swipe, R.id.ivMore, R.id.ivShare);
        // The chooser starts only after the screen has prepared the image, so the test waits for
        // it. getNextStartedActivity then takes it off the queue, so the later wait at 277 sees
        // only the chooser from fab_share.
        AppHost.settleUntil(() -> shadowOf(swipe).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(swipe).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.jalvonex.jenniekimwallpaper",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));

        click(swipe, R.id.fab_share);
        AppHost.settleUntil(() -> shadowOf(swipe).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(swipe).getNextStartedActivity().getAction());
    }

    @Test
    public void setAsWallpaperAppliesTheChosenScreens() throws Exception {
        WallpaperSwipeActivity2 swipe = open(record(), 0, true);
        WallpaperManager manager = WallpaperManager.getInstance(swipe);
        click(swipe, R.id.ivSetAsWallpaper);
        // The first wait is for any dialog. Choosing the lock screen must set only the lock bitmap
        // and leave the home-screen bitmap null.
        AppHost.settleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvLockScreen).performClick();
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        click(swipe, R.id.ivSetAsWallpaper);
        // After the first run, getLatestDialog already returns a dialog, so this wait checks
        // isShowing to catch the newly opened one.
        AppHost.settleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvHomeAndLockScreen).performClick();
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The two other buttons open the same chooser. Each dialog is cancelled so the next
        // isShowing wait can only pass on a new dialog.
        for (int id : new int[]{R.id.fab_set_wallpaper, R.id.btnSetAsWallpaper}) {
            click(swipe, id);
            AppHost.settleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().cancel();
        }
    }

    @Test
    public void setAsWallpaperCanBeTappedAgainAfterTheImageFailsToLoad() throws Exception {
        // The only wallpaper points at an image that does not exist. The test waits for the button
        // to be clickable again and expects no wallpaper dialog after the failed load.
        WallpaperSwipeActivity2 swipe = open(database -> database.add("JennieKimWallpaper",
                JsonParser.parseString("{\"0\": {\"url\": \"stubs/images/missing.png\"}}")), 0, true);
        View button = swipe.findViewById(R.id.ivSetAsWallpaper);
        click(swipe, R.id.ivSetAsWallpaper);
        AppHost.settleUntil(button::isClickable);
        assertTrue(button.isClickable());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void swipeScreenLogsItsEventsToAnalytics() throws Exception {
        // Analytics events are read from the FirebaseAnalytics log tag. fab_download is used with
        // the rewarded ad off, so the download event is logged without a dialog.
        WallpaperSwipeActivity2 swipe = open(record("adMobRewardedAdActive", false), 0, true);
        click(swipe, R.id.fab_download);
        String events = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        assertTrue(events.contains("JENNIE_log"));
        assertTrue(events.contains("JENNIE_download_wallpaper"));
    }
}
