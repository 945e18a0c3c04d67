/*
 * The game server's addresses, from the settings' "hosts" list (host:port entries), and the
 * paths of the calls made to it.
 */
package com.elvano.bcore.base;

import com.elvano.bcore.module.config.ConfigHandler;

import org.json.JSONArray;

public class BCoreUrls {
    public static final String LOGIN_VERIFY_PATH = "/Api/Login/verify";
    public static final String ORDER_ID_PATH = "/Api/Pays/createOrder";

    private static final BCoreUrls INSTANCE = new BCoreUrls();

    public static BCoreUrls getInstance() {
        return INSTANCE;
    }

    /**
     * One entry per "hosts" element, in order, read afresh on each call. A non-string element
     * becomes its text, and no "hosts" array, as before the file is read, gives an empty array.
     */
    public String[] getUrls() {
        JSONArray hosts = ConfigHandler.getInstance().getConfig().optJSONArray("hosts");
        String[] urls = new String[hosts == null ? 0 : hosts.length()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = hosts.optString(i);
        }
        return urls;
    }

    public String[] getHttpsUrls() {
        return withPath("");
    }

    public String[] getLoginVerifyUrls() {
        return withPath(LOGIN_VERIFY_PATH);
    }

    public String[] getOrderIDUrls() {
        return withPath(ORDER_ID_PATH);
    }

    /**
     * Gives a new array on each call. With hosts a and b, LOGIN_VERIFY_PATH yields two https URLs
     * in that order, which BCoreHttp then tries in turn.
     */
    public String[] withPath(String path) {
        String[] urls = getUrls();
        for (int i = 0; i < urls.length; i++) {
            urls[i] = "https://" + urls[i] + path;
        }
        return urls;
    }

    public boolean isForeign() {
        // Only the text "true" counts. A JSON boolean true also becomes "true", while "TRUE" or a
        // missing key gives false.
        return "true".equals(ConfigHandler.getInstance().getConfigInfo("is_foreign", "false"));
    }
}
