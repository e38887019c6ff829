/*
 * Reads and writes booleans in the SharedPreferences file named after the package plus
 * _preferences, the same file PreferenceManager's default preferences use.
 */
package com.ixdetro.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用默认 SharedPreferences 的读写
 */
public class PrefUtil {

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPref(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk asynchronously, but a following getBoolean in the same process
        // already sees the new value.
        getPref(context).edit().putBoolean(key, value).apply();
    }
}
