/*
 * Parses the raw HTTP response text into a JSONObject and always passes exactly one object to the
 * wrapped callback.
 */
package com.huawei.plugin;

import com.payplugin.common.JsonCallback;
import com.elvano.bcore.base.BCoreHttp;

import org.json.JSONException;
import org.json.JSONObject;

final class HttpResultAdapter implements BCoreHttp.BCoreHttpListener {

    final JsonCallback callback;

    HttpResultAdapter(JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String result) {
        JSONObject resultJson;
        try {
            // Malformed text falls back to an empty object, so the callback still runs and sees an
            // empty result.
            resultJson = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            resultJson = new JSONObject();
        }
        this.callback.callBack(resultJson);
    }
}
