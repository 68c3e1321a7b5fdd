/*
 * Reads and writes string and long settings in one private preferences file. Every call looks the
 * file up again through the Context it is given, so no handle is kept between calls.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
class PrefsStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("vtn_config", Context.MODE_PRIVATE);
    }

    static long get(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    static String get(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    /**
     * apply writes to disk in the background, so put returns before the value is saved, while a
     * get made right afterwards already sees the new value in memory.
     */
    static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    static void put(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
