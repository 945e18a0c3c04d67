/*
 * Keeps the Activity given at construction and passes it, with each agreement reply, to
 * ServerApi.handleAgreementResponse.
 */
package com.sdk.api;

import android.app.Activity;

import com.elvano.bcore.base.BCoreHttp;

/**
 * Hands the agreement server's reply to ServerApi.handleAgreementResponse.
 */
class UserAgreementListener implements BCoreHttp.BCoreHttpListener {
    final Activity activity;

    UserAgreementListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        // The reply is passed on unchanged, so any parsing happens in handleAgreementResponse.
        ServerApi.handleAgreementResponse(result, activity);
    }
}
