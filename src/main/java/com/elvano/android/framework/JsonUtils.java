package com.elvano.android.framework;

import com.alibaba.fastjson2.JSON;
import com.elvano.android.framework.json.JSONObject;

/**
 * Parses JSON object text; null text, bad text or text of another JSON value gives null.
 */
public class JsonUtils {

    public static JSONObject parseObject(String text) {
        try {
            com.alibaba.fastjson2.JSONObject parsed = JSON.parseObject(text);
            return parsed == null ? null : new JSONObject(parsed);
        } catch (Exception e) {
            return null;
        }
    }
}
