package com.sdk.core;

import android.content.Context;

import com.sdk.bridge.SuperSdkBridge;

/**
 * The application's start as the SDK sees it: the base context and the application's creation
 * are handed on to the modules through SuperSdkBridge; the startup flag marks the time between.
 */
public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    private volatile boolean startingUp;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public void setStartingUp(boolean startingUp) {
        this.startingUp = startingUp;
    }

    public void attachBaseContext(Context base) {
        SuperSdkBridge.getInstance().attachBaseContext2(base);
    }

    public void onApplicationCreate(Context context) {
        SuperSdkBridge.getInstance().appOnCreate2(context);
    }
}
