/* Stand-in for the HMS SDK (not the real library): only what this plugin calls, doing plain local work. */
package com.huawei.hms.analytics;

import android.content.Context;

/** The analytics service of an app; nothing is collected here. */
public class HiAnalytics {
    private static HiAnalytics instance;

    public static synchronized HiAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new HiAnalytics();
        }
        return instance;
    }
}
