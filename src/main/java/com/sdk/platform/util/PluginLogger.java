package com.sdk.platform.util;

import com.elvano.bcore.base.BCoreLog;

/**
 * The plugins' log, written under the caller's tag through BCoreLog.
 */
public class PluginLogger {

    public static void log(String tag, String msg) {
        BCoreLog.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        BCoreLog.d(tag, msg);
    }
}
