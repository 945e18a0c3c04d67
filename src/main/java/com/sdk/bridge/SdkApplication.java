package com.sdk.bridge;

import android.app.Application;
import android.content.Context;

import com.sdk.core.SdkConfig;
import com.sdk.platform.util.PluginLogger;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.AGConnectOptionsBuilder;
import com.huawei.agconnect.config.AGConnectServicesConfig;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sets up the SDK around Application startup. attachBaseContext marks startup, hands the base
 * context to SdkConfig and overlays the AppGallery Connect config with a lazily opened asset
 * stream. onCreate finishes SdkConfig setup, clears the startup flag and initializes
 * AGConnectInstance from the agconnect-services.json asset.
 */
public class SdkApplication extends Application
{

    @Override
    public void attachBaseContext(Context base)
    {
        SdkConfig.getInstance().setStartingUp(true);

        PluginLogger.log("superSdk: MainApplication", "onCreate");

        // SdkConfig gets the base context before super.attachBaseContext runs.
        SdkConfig.getInstance().attachBaseContext(base);

        super.attachBaseContext(base);

        AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(base);
        config.overlayWith(new ServicesConfigStream(this, base));

    }

    @Override
    public void onCreate()
    {
        PluginLogger.d("MainApplication", "onCreate");

        SdkConfig.getInstance().onApplicationCreate(getApplicationContext());
        // The startup flag is cleared after SdkConfig's create step and before super.onCreate.
        SdkConfig.getInstance().setStartingUp(false);

        super.onCreate();

        try
        {
            PluginLogger.log("bcore", "AGConnectInstance.initialize===");
            AGConnectOptionsBuilder options = null;
            InputStream is = getAssets().open("agconnect-services.json");
            options = new AGConnectOptionsBuilder();
            options.setInputStream(is);
            AGConnectInstance.initialize(this, options);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
