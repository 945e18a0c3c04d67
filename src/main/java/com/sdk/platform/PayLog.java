/*
 * Turns each result a plugin reports into one result for the game: the function it answers and a
 * JSON object with "code" and "msg". Exit, logout and check version succeed with code 1 and carry
 * their result type (SdkConstants' CODE_1xx) as "type"; a verified login carries the server's
 * reply as "data". The results go to the game through the platform module, GameSdkBridge.
 */
package com.sdk.platform;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.sdk.gateway.GameSdkBridge;
import com.sdk.core.gateway.api.pay.retry.PayRetryHandler;
import com.sdk.core.gateway.api.pay.retry.PurchaseManager;

import org.json.JSONObject;

public class PayLog {
    private static final PayLog INSTANCE = new PayLog();

    public static PayLog getInstance() {
        return INSTANCE;
    }

    public void onInitResult(String msg, int code) {
        send("init", code, msg, null, null);
    }

    public void onLoginResult(String msg, int code) {
        send("login", code, msg, null, null);
    }

    /** A login the game server verified: its reply goes to the game under "data". */
    public void onLoginSuccess(String reply) {
        send("login", 1, "login success", null, reply);
    }

    public void onLogoutResult(String msg, int code, int type) {
        send("logout", code, msg, type, null);
    }

    public void onExitResult(String msg, int type) {
        send("exit", 1, msg, type, null);
    }

    public void onCheckVersionResult(String msg, int code, int type) {
        send("checkVersion", code, msg, type, null);
    }

    public void onPayResult(String msg, int code) {
        send("pay", code, msg, null, null);
        PurchaseManager.getInstance().launch(PayRetryHandler.WHAT_PAY, null);
    }

    public void onPayFailed(String msg, int code) {
        send("pay", code, msg, null, null);
    }

    public void onFunctionResult(String funcName, String msg, int code) {
        send(funcName, code, msg, null, null);
    }

    public void onExtendResult(String funcName, String msg, int code) {
        send(funcName, code, msg, null, null);
    }

    public void reportError(String msg, int code) {
        send("error", code, msg, null, null);
    }

    public void invoke(String funcName, String json, int code) {
        send(funcName, code, json, null, null);
    }

    private void send(String funcName, int code, String msg, Integer type, String data) {
        JSONObject result = GameSdkBridge.result(code, msg);
        try {
            if (type != null) {
                result.put("type", type.intValue());
            }
            if (data != null) {
                result.put("data", data);
            }
        } catch (Exception e) {
            BCoreLog.w("PayLog: " + e);
        }
        GameSdkBridge.getInstance().moduleCallback(funcName, result.toString());
    }
}
