package com.payplugin.common;

import org.json.JSONObject;

/**
 * Receives a payment request's reply, parsed.
 */
public interface JsonCallback {
    void callBack(JSONObject result);
}
