/*
 * Reads assets/bcore_config.json, the SDK's one settings file, once a Context is at hand, and
 * answers its top-level values as text.
 */
package com.elvano.bcore.module.config;

import android.content.Context;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.AppUtils;

import org.json.JSONObject;

public class ConfigHandler {
    public static final String CONFIG_FILE = "bcore_config.json";
    private static final ConfigHandler INSTANCE = new ConfigHandler();

    /** Null until the file has been read. */
    private JSONObject config;

    public static ConfigHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (config != null || context == null) {
            return;
        }
        try {
            config = new JSONObject(AppUtils.readFileToString(context, CONFIG_FILE));
        } catch (Exception e) {
            BCoreLog.e(CONFIG_FILE + " unreadable: " + e);
        }
    }

    public JSONObject getConfig() {
        return config == null ? new JSONObject() : config;
    }

    public String getConfigInfo(String key, String defaultValue) {
        Object value = getConfig().opt(key);
        return value == null || value == JSONObject.NULL ? defaultValue : value.toString();
    }

    public String getGameId() {
        return getConfigInfo("game_id", "0");
    }

    public String getOpId() {
        return getConfigInfo("op_id", "0");
    }
}
