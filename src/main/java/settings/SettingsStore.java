/*
 * Wraps the app's private "settings" SharedPreferences in typed entries. An Entry reads straight
 * from the preferences; put stages a value in this store's one Editor, and nothing is written
 * until save() applies it. getInstance builds a new store, with its own Editor, on every call, so
 * put and save must go through the same instance.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings in SharedPreferences: a typed entry per key, read with
 * get(default), written with put(value) and kept with save().
 */
public class SettingsStore {

    private static final String PREFERENCES_NAME = "settings";

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private SettingsStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Not cached: two calls give two stores whose staged puts stay separate.
     */
    public static SettingsStore getInstance(Context context) {
        return new SettingsStore(context);
    }

    public Entry<String> stringPref(String key) {
        return new Entry<>(key, String.class);
    }

    public Entry<Boolean> booleanPref(String key) {
        return new Entry<>(key, Boolean.class);
    }

    public Entry<Long> longPref(String key) {
        return new Entry<>(key, Long.class);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     * Entry.get sees a put only after this call.
     */
    public void save() {
        editor.apply();
    }

    public class Entry<T> {

        private final String key;
        private final Class<T> type;

        Entry(String key, Class<T> type) {
            this.key = key;
            this.type = type;
        }

        /**
         * Returns the default only when the key is absent. A key stored under another type makes
         * the typed getter throw ClassCastException.
         */
        public T get(T defaultValue) {
            if (!preferences.contains(key)) {
                return defaultValue;
            }
            Object value;
            if (type == Boolean.class) {
                value = preferences.getBoolean(key, false);
            } else if (type == Long.class) {
                value = preferences.getLong(key, 0L);
            } else {
                value = preferences.getString(key, null);
            }
            // Types other than Boolean and Long are read as String; a key holding a string reads
            // as null only if null was stored.
            return type.cast(value);
        }

        /**
         * For Boolean and Long entries the value is unboxed, so it must not be null.
         */
        public SettingsStore put(T value) {
            if (type == Boolean.class) {
                editor.putBoolean(key, (Boolean) value);
            } else if (type == Long.class) {
                editor.putLong(key, (Long) value);
            } else {
                editor.putString(key, (String) value);
            }
            // Returns the store so calls can be chained into save().
            return SettingsStore.this;
        }
    }
}
