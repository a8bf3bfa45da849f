package com.jalvonex.jenniekimwallpaper;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.bumptech.glide.Glide;
import com.jalvonex.jenniekimwallpaper.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a start under Robolectric: WorkManager's provider (manifest providers are not
 * created by Robolectric), the launcher activity, and the main looper with Glide's decodes.
 */
public final class AppHost {

    public static MainActivity launch() {
        Robolectric.setupContentProvider(InitializationProvider.class,
                "com.jalvonex.jenniekimwallpaper.androidx-startup");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper, with short sleeps for work on other threads (Glide, WorkManager). */
    public static void settle() {
        for (int i = 0; i < 12; i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Clears the process-wide singletons that a new application of the next test must rebuild. */
    public static void reset() {
        Glide.tearDown();
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
    }
}
