/*
 * Starts the real launcher at a 360x640 dp size with native graphics. It then prints the start-up
 * values HomeFragment read, which panels are visible, and the address of each attached grid cell.
 * Before listing the cells and drawing the decor view into a PNG, it waits for the last attached
 * cell's image, so the picture shows loaded thumbnails. It finishes by clearing the singletons the
 * launch built.
 */
package com.jalvonex.jenniekimwallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.jalvonex.jenniekimwallpaper.activity.MainActivity;
import com.jalvonex.jenniekimwallpaper.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in its host (README: mvn -B test -Dtest=AppStart): launches the launcher activity
 * against the database file that the setting names, prints what the home screen shows and saves a
 * picture of it as target/home-screen.png. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppHost.launch();
        View root = activity.getWindow().getDecorView();

        // Prints the default file name when no property is set.
        System.out.println("Database: " + System.getProperty(FirebaseDatabase.FILE_PROPERTY, FirebaseDatabase.DEFAULT_FILE));
        System.out.println("Live version " + HomeFragment.liveAppVersion + ", forced update " + HomeFragment.forceUpdate
                + ", AdMob " + HomeFragment.isAdMobActive + ", Facebook " + HomeFragment.isFBAdActive
                + ", AppLovin " + HomeFragment.isApplovinActive);
        // isShown is true only when the view and all its ancestors are visible, so a view inside a
        // hidden container reports false.
        System.out.println("Update panel shown: " + root.findViewById(R.id.llAppUpdateView).isShown());
        System.out.println("AdMob banner shown: " + root.findViewById(R.id.adView).isShown());
        RecyclerView grid = root.findViewById(R.id.rvWallpaperLis);
        // Stops waiting once the last attached cell has a drawable, or when there is no cell or
        // image view to wait for.
        AppHost.settleUntil(() -> {
            View last = grid.getChildAt(grid.getChildCount() - 1);
            ImageView image = last == null ? null : last.findViewById(R.id.ivWallpaper);
            return image == null || image.getDrawable() != null;
        });
        System.out.println("Grid shown: " + grid.isShown() + ", " + HomeFragment.wallpaperList.size() + " wallpapers:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Once the grid has scrolled, the child index differs from the adapter position, so
            // the list lookup uses the adapter position.
            int position = grid.getChildAdapterPosition(grid.getChildAt(i));
            ImageView image = grid.getChildAt(i).findViewById(R.id.ivWallpaper);
            System.out.println("  cell " + position + ": " + HomeFragment.wallpaperList.get(position).getUrl()
                    + (image != null && image.getDrawable() != null ? " (image loaded)" : ""));
        }

        // Sized to the laid-out decor view, so the PNG has the configured screen size in pixels.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/home-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/home-screen.png");
        // Clears the singletons so a later test in the same process starts from scratch.
        AppHost.reset();
    }
}
