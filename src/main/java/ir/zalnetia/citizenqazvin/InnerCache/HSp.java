/*
 * Wraps Android SharedPreferences. Each method opens the named preferences file in private mode
 * and reads or writes one key, so callers give both the file and the key on every call. String
 * saves, remove and clear use commit, which writes synchronously. Boolean saves use apply, which
 * queues the write to disk. In both cases reads see the new value at once.
 */
package ir.zalnetia.citizenqazvin.InnerCache;

import android.content.Context;
import android.content.SharedPreferences;

public class HSp {

    /**
     * Kept for the helper's lifetime and used to open the preference files.
     */
    private Context context;

    public HSp(Context context) {
        this.context = context;
    }

    public void saveToPreferences(String file,String key, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns defaultValue when the key has never been saved in that file.
     */
    public String readFromPreferences(String file,String key, String defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        return sharedPref.getString(key, defaultValue);
    }

    public void saveBooleanToPreferences(String file,String key, boolean value) {
        SharedPreferences sharedPref = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Returns defaultValue when the key is absent from the file.
     */
    public boolean readBooleanFromPreferences(String file,String key, boolean defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(key, defaultValue);
    }

    /**
     * Removes every key in the given file, not just one.
     */
    public void clear(String file) {
        SharedPreferences sharedPref = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.commit();
    }

    public void remove(String file, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(key);
        editor.apply();
        editor.commit();
    }
}
