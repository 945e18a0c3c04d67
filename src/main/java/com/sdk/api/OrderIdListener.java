/*
 * Turns the order creation reply into an OrderCallback call with a status, a message and an order
 * id, reporting failed orders to monitoring.
 */
package com.sdk.api;

import android.text.TextUtils;

import com.sdk.core.gateway.api.callback.OrderCallback;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.ReportUtils;

import org.json.JSONException;
import org.json.JSONObject;

class OrderIdListener implements BCoreHttp.BCoreHttpListener {
    final OrderCallback callback;

    OrderIdListener(OrderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String str) {
        String str2 = "";
        String str3;
        String str4 = "";
        int i2;
        BCoreLog.d("getOrderId: http回调");
        try {
            JSONObject jSONObject = new JSONObject(str);
            BCoreLog.d("getOrderId: 开始解析static msg orderid");
            i2 = jSONObject.getInt("status");
            // Only status 1 carries orderId; on any other status msg is read, and the order id
            // stays empty.
            if (i2 != 1) {
                BCoreLog.d("getOrderId: 获取订单号失败");
                str2 = jSONObject.getString("msg");
                ReportUtils.reportMonitor("GetOrderFailed", "下单失败", i2, str2);
            } else {
                str4 = jSONObject.getString("orderId");
            }
        } catch (JSONException e) {
            BCoreLog.d("getOrderId: 解析崩溃获取订单号失败");
            // -140 marks a reply that is not valid JSON or lacks its expected fields, e.g. an
            // empty body.
            i2 = -140;
            str2 = e.getMessage();
            ReportUtils.reportMonitor("GetOrderFailed", "下单失败", -140, str2);
        }
        BCoreLog.d("json result :" + str + ",status=" + i2 + ", msg=" + str2);
        if (this.callback != null) {
            BCoreLog.d("getOrderId: http回调");
            OrderCallback orderCallback = this.callback;
            // The callback gets the raw reply, or the error message when the reply is empty.
            if (TextUtils.isEmpty(str)) {
                str3 = str2;
            } else {
                str3 = str;
            }
            orderCallback.onOrderResult(i2, str3, str4);
        }
    }
}
