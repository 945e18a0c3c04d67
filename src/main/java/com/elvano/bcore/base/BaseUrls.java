package com.elvano.bcore.base;

import android.content.Context;

import com.elvano.bcore.module.config.ConfigHandler;

import org.json.JSONObject;

/**
 * Gives one section of the settings file as a JSON object, or null when it has none.
 */
public class BaseUrls {
    private static final BaseUrls INSTANCE = new BaseUrls();

    public static BaseUrls getInstance() {
        return INSTANCE;
    }

    public JSONObject getUrlConfig(Context context, String section) {
        ConfigHandler.getInstance().init(context);
        return ConfigHandler.getInstance().getConfig().optJSONObject(section);
    }
}
