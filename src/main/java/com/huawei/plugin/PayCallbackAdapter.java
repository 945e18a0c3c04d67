/*
 * Turns a parsed payment reply into one onCallBack(status, msg) call on the platform listener,
 * using -10205 when the reply can't be read.
 */
package com.huawei.plugin;

import com.payplugin.common.JsonCallback;
import com.sdk.platform.PayLog;
import com.elvano.su.platform.utils.BaseTools;

import org.json.JSONException;
import org.json.JSONObject;

final class PayCallbackAdapter implements JsonCallback {
    final BaseTools.IOtherJsonCallBack callback;

    PayCallbackAdapter(BaseTools.IOtherJsonCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void callBack(JSONObject result) {
        // An empty object, which is also what HttpResultAdapter passes on for unparsable text, is
        // only reported to PayLog, and the listener is never called.
        if (result != null && result.length() > 0) {
            int status = 0;
            String msg = "";
            try {
                // A missing or non-integer "status", or a missing "msg", throws and is forwarded
                // as -10205 with the exception details.
                status = result.getInt("status");
                msg = result.getString("msg");
                this.callback.onCallBack(status, msg);
            } catch (JSONException e) {
                e.printStackTrace();
                this.callback.onCallBack(-10205, BaseTools.getExceptionInfo(e));
            }

        } else {
            PayLog.getInstance().reportError("pay json is empty", -10205);
        }
    }
}
