// Replacement of the Firebase Realtime Database client: one node of the JSON database.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DataSnapshot {

    private static final Gson GSON = new Gson();
    /** Keys as the database orders them: integer keys by value first, then the others by text. */
    private static final Comparator<String> KEY_ORDER = Comparator
            .comparing((String key) -> !key.matches("-?\\d{1,9}"))
            .thenComparing(key -> key.matches("-?\\d{1,9}") ? Integer.parseInt(key) : 0)
            .thenComparing(Comparator.naturalOrder());

    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null && !value.isJsonNull();
    }

    public String getKey() {
        return key;
    }

    /**
     * Takes one key only, so a path with slashes finds nothing, unlike Firebase.
     */
    public DataSnapshot child(String path) {
        JsonElement child = value != null && value.isJsonObject() ? value.getAsJsonObject().get(path) : null;
        return new DataSnapshot(path, child);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            JsonObject object = value.getAsJsonObject();
            List<String> keys = new ArrayList<>(object.keySet());
            keys.sort(KEY_ORDER);
            for (String childKey : keys) {
                children.add(new DataSnapshot(childKey, object.get(childKey)));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value != null && value.isJsonObject() ? value.getAsJsonObject().size() : 0;
    }

    /** Maps the node onto the class (public fields and setters' fields) through gson. */
    public <T> T getValue(Class<T> valueType) {
        return exists() ? GSON.fromJson(value, valueType) : null;
    }
}
