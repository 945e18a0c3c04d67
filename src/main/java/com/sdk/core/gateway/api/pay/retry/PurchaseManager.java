/*
 * Owns the PayRetryHandler on the main looper, which asks the game server for orders that were
 * paid but not delivered. handlePurchases gives the game each such order as a paid result, then
 * has their ids consumed at the server, one after another ("|"-joined).
 */
package com.sdk.core.gateway.api.pay.retry;

import android.os.Looper;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.sdk.gateway.GameSdkBridge;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseManager {
    private static PurchaseManager instance;

    private final PayRetryHandler handler = new PayRetryHandler(Looper.getMainLooper());

    public static synchronized PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    public void launch(int what, Object obj) {
        handler.launch(what, obj);
    }

    /** data: the server's JSON array of orders, each with its "orderId". */
    public void handlePurchases(String data) {
        JSONArray orders;
        try {
            orders = new JSONArray(data);
        } catch (Exception e) {
            BCoreLog.w("purchases unreadable: " + data);
            return;
        }
        StringBuilder orderIds = new StringBuilder();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.optJSONObject(i);
            if (order == null) {
                continue;
            }
            GameSdkBridge.getInstance().modulePayCallback(1, order.toString());
            if (orderIds.length() > 0) {
                orderIds.append('|');
            }
            orderIds.append(order.optString("orderId"));
        }
        if (orderIds.length() > 0) {
            handler.launch(PayRetryHandler.WHAT_CONSUME, orderIds.toString());
        }
    }
}
