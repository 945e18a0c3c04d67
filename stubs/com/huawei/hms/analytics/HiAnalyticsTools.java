/* Stand-in for the HMS SDK (not the real library): only what this plugin calls, doing plain local work. */
package com.huawei.hms.analytics;

public class HiAnalyticsTools {
    private static boolean logEnabled;

    public static void enableLog() {
        logEnabled = true;
    }
}
