package com.jalvonex.jenniekimwallpaper.utility;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.IOException;

/**
 * Image address and wallpaper helpers for the swipe screen.
 */
public class WallpaperUtils2 {

    /**
     * The image addresses carry a size suffix such as "=w344-h610-no"; "=s0" asks for the image at
     * full size. An address without such a suffix comes back unchanged.
     */
    public static String getHdImageURL(String url) {
        // Example: ".../abc=w344-h610-no" becomes ".../abc=s0", and so does ".../abc=w344-h610".
        // Only the first match is replaced, and a null url throws.
        return url.replaceFirst("=w\\d+-h\\d+(-no)?", "=s0");
    }

    public static void setHomeScreenWallpaper(Context context, Bitmap bitmap) {
        setWallpaper(context, bitmap, WallpaperManager.FLAG_SYSTEM, "Wallpaper set on the home screen");
    }

    public static void setLockScreenWallpaper(Context context, Bitmap bitmap) {
        setWallpaper(context, bitmap, WallpaperManager.FLAG_LOCK, "Wallpaper set on the lock screen");
    }

    public static void setHomeAndLockScreenWallpaper(Context context, Bitmap bitmap) {
        setWallpaper(context, bitmap, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK,
                "Wallpaper set on the home and lock screens");
    }

    private static void setWallpaper(Context context, Bitmap bitmap, int which, String message) {
        try {
            // This setBitmap overload exists from API 24. A null crop hint uses the whole bitmap,
            // and which selects home, lock or both.
            WallpaperManager.getInstance(context).setBitmap(bitmap, null, true, which);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to set the wallpaper, Please try again", Toast.LENGTH_SHORT).show();
        }
    }
}
