package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SharedPreferences file behind AppSettings.
 */
public class PreferenceStore {

    /**
     * Renaming this file starts every setting from its default, because stored values stay behind
     * in the file under the old name.
     */
    private static final String PREFS_NAME = "app_settings";

    private final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    public boolean getBoolean(String key, boolean defVal) {
        return prefs.getBoolean(key, defVal);
    }

    public int getInt(String key, int defVal) {
        return prefs.getInt(key, defVal);
    }

    public long getLong(String key, long defVal) {
        return prefs.getLong(key, defVal);
    }

    public float getFloat(String key, float defVal) {
        return prefs.getFloat(key, defVal);
    }

    /**
     * Each call wraps a fresh SharedPreferences.Editor. Its puts are held until apply(), so an
     * Editor dropped without apply() loses them all.
     */
    public Editor edit() {
        return new Editor(prefs.edit());
    }

    /**
     * The put methods return this, so a batch chains into one apply() that commits every value
     * together.
     */
    public static class Editor {

        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public Editor putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public Editor putFloat(String key, float value) {
            editor.putFloat(key, value);
            return this;
        }

        /**
         * apply() updates the in-memory values at once and writes to disk in the background, so a
         * read right after already sees the new values.
         */
        public void apply() {
            editor.apply();
        }
    }
}
