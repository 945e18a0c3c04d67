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
    public void onResult(String result) {
        String msg = "";
        String orderId = "";
        int status;
        BCoreLog.d("getOrderId: http回调");
        try {
            JSONObject reply = new JSONObject(result);
            BCoreLog.d("getOrderId: 开始解析static msg orderid");
            status = reply.getInt("status");
            // Only status 1 carries orderId; on any other status msg is read, and the order id
            // stays empty.
            if (status != 1) {
                BCoreLog.d("getOrderId: 获取订单号失败");
                msg = reply.getString("msg");
                ReportUtils.reportMonitor("GetOrderFailed", "下单失败", status, msg);
            } else {
                orderId = reply.getString("orderId");
            }
        } catch (JSONException e) {
            BCoreLog.d("getOrderId: 解析崩溃获取订单号失败");
            // -140 marks a reply that is not valid JSON or lacks its expected fields, e.g. an
            // empty body.
            status = -140;
            msg = e.getMessage();
            ReportUtils.reportMonitor("GetOrderFailed", "下单失败", -140, msg);
        }
        BCoreLog.d("json result :" + result + ",status=" + status + ", msg=" + msg);
        if (this.callback != null) {
            BCoreLog.d("getOrderId: http回调");
            // The callback gets the raw reply, or the error message when the reply is empty.
            this.callback.onOrderResult(status, TextUtils.isEmpty(result) ? msg : result, orderId);
        }
    }
}
