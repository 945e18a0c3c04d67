/* Stand-in for the AppGallery Connect SDK (not the real library): only what this plugin calls. */
package com.huawei.agconnect.config;

import android.content.Context;

import com.huawei.agconnect.AGConnectOptionsBuilder;

import org.json.JSONObject;

/** The app's AGConnect settings: the JSON of the last stream laid over them. */
public class AGConnectServicesConfig {
    private static final AGConnectServicesConfig INSTANCE = new AGConnectServicesConfig();
    private JSONObject json = new JSONObject();

    public static AGConnectServicesConfig fromContext(Context context) {
        return INSTANCE;
    }

    public void overlayWith(LazyInputStream stream) {
        json = AGConnectOptionsBuilder.read(stream.open());
    }
}
