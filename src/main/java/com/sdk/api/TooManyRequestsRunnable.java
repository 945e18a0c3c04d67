package com.sdk.api;

import android.widget.Toast;

import com.elvano.sdk.gateway.SdkContext;

/**
 * Tells the player, in a toast, that the login server refused too many requests (429).
 */
class TooManyRequestsRunnable implements Runnable {
    final LoginVerifyListener listener;

    TooManyRequestsRunnable(LoginVerifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Toast.makeText(SdkContext.getInstance().getActivity(), "请求过于频繁，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
