/*
 * Wraps android.util.Log so that every call is dropped unless setEnabled(true) has been called;
 * logging starts off. The flag is volatile, so a change made on one thread is seen by logging on
 * others. Messages go out under TAG, apart from d(tag, msg), which uses the caller's tag, and a
 * null message prints as "null".
 */
package com.elvano.bcore.base;

import android.util.Log;

/**
 * The SDK's log: every level goes to android.util.Log under one tag, and only while logging is
 * switched on.
 */
public class BCoreLog {
    private static final String TAG = "BCore";
    private static volatile boolean enabled = false;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void v(String msg) {
        if (enabled) Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (enabled) Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (enabled) Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (enabled) Log.e(TAG, String.valueOf(msg));
    }
}
