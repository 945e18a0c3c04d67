package com.sdk.core.gateway.api.callback;

/**
 * The end of a login verification: the server's status, and its reply (status 1) or message.
 */
public interface LoginCallback {
    void onFinish(int status, String result);
}
