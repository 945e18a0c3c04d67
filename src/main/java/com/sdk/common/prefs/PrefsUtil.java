/*
 * Keeps the SDK's values in one private SharedPreferences file named by NAME. Every getter goes
 * through prefs and falls back to a fixed value when the key is absent. Every putter writes its
 * single change with apply, so a read right after a put already sees the new value while the disk
 * write finishes later.
 */
package com.sdk.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values, in one SharedPreferences file; an absent long or int reads as -1.
 */
public class PrefsUtil {
    private static final String NAME = "sdk_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, -1L);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, -1);
    }

    public static String getString(Context context, String key) {
        // An absent key reads as an empty string, never null, which is what AgreementView checks
        // with TextUtils.isEmpty.
        return prefs(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
