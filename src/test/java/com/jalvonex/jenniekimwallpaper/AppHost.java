package com.jalvonex.jenniekimwallpaper;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.bumptech.glide.Glide;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvonex.jenniekimwallpaper.activity.MainActivity;
import com.karumi.dexter.Dexter;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The host's part of a start under Robolectric: WorkManager's provider (manifest providers are not
 * created by Robolectric), the launcher activity, and the main looper with Glide's decodes.
 */
public final class AppHost {

    public static MainActivity launch() {
        // Must equal the app's androidx-startup provider authority. It is created before the
        // activity so WorkManager is ready when the app first uses it.
        Robolectric.setupContentProvider(InitializationProvider.class,
                "com.jalvonex.jenniekimwallpaper.androidx-startup");
        // setup runs create, start, resume and makes the window visible, so views are laid out
        // before settle.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper, with short sleeps for work on other threads (Glide, WorkManager). */
    public static void settle() {
        // Each call advances 12 × 20 ms = 240 ms of looper time and sleeps 12 × 25 ms = 300 ms of
        // real time.
        for (int i = 0; i < 12; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Settles until done holds, for at most about five seconds. */
    public static void settleUntil(BooleanSupplier done) {
        // done is checked before every round, and the loop stops as soon as it holds. Nothing
        // fails when it never holds; the caller's asserts decide.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            settle();
        }
    }

    /** Points the database setting at a copy of the sample database, changed by edit. */
    public static void useDatabase(Consumer<JsonObject> edit) throws IOException {
        JsonObject database;
        // Rereads the sample each time, so edits from earlier calls never accumulate.
        try (Reader reader = new FileReader(FirebaseDatabase.DEFAULT_FILE)) {
            database = JsonParser.parseReader(reader).getAsJsonObject();
        }
        edit.accept(database);
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), database.toString());
        // Applies to the next launch. reset clears it.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file.getPath());
    }

    /** An edit that sets the app's start-up record's fields: name, value, name, value... */
    public static Consumer<JsonObject> record(Object... namesAndValues) {
        return database -> {
            // Only record "0" is changed. An odd count of arguments throws
            // ArrayIndexOutOfBoundsException, and a name that is not a String throws
            // ClassCastException. With no arguments the sample stays unchanged.
            JsonObject record = database.getAsJsonObject("AppStartUp").getAsJsonObject("0");
            for (int i = 0; i < namesAndValues.length; i += 2) {
                record.add((String) namesAndValues[i], new Gson().toJsonTree(namesAndValues[i + 1]));
            }
        };
    }

    /** An edit that lists count wallpapers, the sample images in turn. */
    public static Consumer<JsonObject> wallpapers(int count) {
        return database -> {
            JsonObject list = new JsonObject();
            for (int i = 0; i < count; i++) {
                JsonObject wallpaper = new JsonObject();
                // Cycles through the six images. With count 8, keys "0" to "7" get images 1 to 6,
                // then 1 and 2. The whole list is replaced.
                wallpaper.addProperty("url", "stubs/images/wallpaper" + (i % 6 + 1) + ".png");
                list.add(String.valueOf(i), wallpaper);
            }
            database.add("JennieKimWallpaper", list);
        };
    }

    /** Clears the process-wide singletons that a new application of the next test must rebuild. */
    public static void reset() {
        // Each field name must match the library's private static field, or setStaticField throws.
        // Shared preferences are not cleared, so counts carry over between launches within one
        // test.
        System.clearProperty(FirebaseDatabase.FILE_PROPERTY);
        Glide.tearDown();
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
    }
}
