/*
 * Logs the order finish check's reply: its status and msg when it parses as JSON, and the raw text
 * otherwise.
 */
package com.sdk.api;

import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;

import org.json.JSONObject;

/**
 * Logs the status and msg of the order finish check's reply.
 */
class OrderFinishListener implements BCoreHttp.BCoreHttpListener {

    @Override
    public void onResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // A missing or non-numeric status makes getInt throw, which sends the reply to the
            // catch below, while a missing msg is logged as empty.
            BCoreLog.d("orderFinishCheck: status=" + json.getInt("status") + ", msg=" + json.optString("msg"));
        } catch (Exception e) {
            BCoreLog.d("orderFinishCheck: unreadable reply " + result);
        }
    }
}
