/* Stand-in for the HMS SDK (not the real library): only what this plugin calls, doing plain local work. */
package com.huawei.hms.iap.util;

import android.content.Intent;

public class IapClientHelper {
    /** The "returnCode" of a billing screen's result; -1 without a result. */
    public static int parseRespCodeFromIntent(Intent intent) {
        return intent == null ? -1 : intent.getIntExtra("returnCode", -1);
    }
}
