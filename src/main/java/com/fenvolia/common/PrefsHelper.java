package com.fenvolia.common;

import android.content.Context;

/**
 * Reads and writes single values of the app's default preferences.
 */
public abstract class PrefsHelper {
    public static String getString(Context context, String key) {
        return SharedPrefs.getString2(context, key);
    }

    public static void setString(Context context, String key, String value) {
        SharedPrefs.setString(context, key, value);
    }

    /**
     * The key is the text of the string resource; an unset value is false.
     */
    public static boolean getBoolean(Context context, int keyResId) {
        return SharedPrefs.getBooleanById(context, keyResId);
    }
}
