/* Stand-in for the HMS SDK (not the real library): only what this plugin calls, doing plain local work. */
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

/** A sign-in screen's result, read from its JSON: {"status": {"statusCode": n, "statusMessage": s}}. */
public class HuaweiIdAuthResult {
    private JSONObject json = new JSONObject();
    private Status status;

    public HuaweiIdAuthResult fromJson(String text) throws JSONException {
        json = new JSONObject(text);
        JSONObject statusJson = json.getJSONObject("status");
        status = new Status(statusJson.getInt("statusCode"), statusJson.optString("statusMessage"), null);
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public String toJson() {
        return json.toString();
    }
}
