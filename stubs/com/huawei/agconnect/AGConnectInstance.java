/* Stand-in for the AppGallery Connect SDK (not the real library): only what this plugin calls. */
package com.huawei.agconnect;

import android.content.Context;

import org.json.JSONObject;

/** The started AGConnect of the app, holding the options it was started with. */
public class AGConnectInstance {
    private static AGConnectInstance instance;
    private final JSONObject options;

    private AGConnectInstance(JSONObject options) {
        this.options = options;
    }

    public static synchronized void initialize(Context context, AGConnectOptionsBuilder builder) {
        instance = new AGConnectInstance(builder.build());
    }

    public static synchronized AGConnectInstance getInstance() {
        return instance;
    }

    public String getString(String path) {
        return AGConnectOptionsBuilder.find(options, path);
    }
}
