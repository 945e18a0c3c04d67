/*
 * Holds the current Activity in a volatile field, so a value set by GameSdkBridge's init or
 * resetActivity is seen on other threads; it stays null until set.
 */
package com.elvano.sdk.gateway;

import android.app.Activity;

/**
 * The game's current activity and the version of the platform module.
 */
public class SdkContext {
    public static final String MODULE_VERSION = "1.0";
    private static final SdkContext INSTANCE = new SdkContext();

    private volatile Activity activity;

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getModuleVersion() {
        return MODULE_VERSION;
    }
}
