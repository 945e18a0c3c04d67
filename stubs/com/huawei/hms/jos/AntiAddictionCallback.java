/* Stand-in for the HMS SDK (not the real library): only what this plugin calls, doing plain local work. */
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
