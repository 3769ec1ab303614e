/*
 * Reads, writes and removes strings in one private shared preferences file named by
 * PREFERENCE_NAME. Every method opens that file through getPreferences.
 */
package com.SysaVo.SDK.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the SDK's shared preferences.
 */
public class PreferencesUtils {
    private static final String PREFERENCE_NAME = "SysaVoSDK";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes synchronously, and its boolean tells whether the write reached storage.
        return getPreferences(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // A key that was never stored, or has been removed, gives null.
        return getPreferences(context).getString(key, null);
    }

    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).commit();
    }
}
