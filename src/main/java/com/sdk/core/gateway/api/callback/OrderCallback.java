package com.sdk.core.gateway.api.callback;

/**
 * The end of an order creation: the server's status, its reply or message, and the order id
 * (empty unless the status is 1).
 */
public interface OrderCallback {
    void onOrderResult(int status, String result, String orderId);
}
