// Replacement of the Firebase Realtime Database client: a path in the JSON database file.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class DatabaseReference {

    /** The listeners added and not removed since; a removed one gets no answer still pending. */
    private static final Set<ValueEventListener> LISTENING = Collections.newSetFromMap(new WeakHashMap<>());
    private final String file;
    private final String path;

    DatabaseReference(String file, String path) {
        this.file = file;
        this.path = path;
    }

    /** Reads the node and calls the listener on the main thread after this call has returned. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        LISTENING.add(listener);
        Handler handler = new Handler(Looper.getMainLooper());
        // Reads the file once, so later changes reach no listener, unlike Firebase, which calls it
        // again on each change.
        try (Reader reader = new FileReader(file)) {
            DataSnapshot snapshot = new DataSnapshot(null, JsonParser.parseReader(reader));
            for (String key : path.split("/")) {
                if (!key.isEmpty()) {
                    snapshot = snapshot.child(key);
                }
            }
            DataSnapshot result = snapshot;
            handler.post(() -> {
                if (LISTENING.contains(listener)) {
                    listener.onDataChange(result);
                }
            });
        } catch (IOException | RuntimeException e) {
            handler.post(() -> {
                if (LISTENING.contains(listener)) {
                    listener.onCancelled(new DatabaseError(file + ": " + e.getMessage()));
                }
            });
        }
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        LISTENING.remove(listener);
    }
}
