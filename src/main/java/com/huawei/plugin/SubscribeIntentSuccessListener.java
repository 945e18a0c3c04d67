/*
 * Handles a successful subscription purchase-intent task by launching the resolution screen
 * carried in its status on the plugin's activity, with request code 3003. A status without a
 * resolution is ignored. Only a failure to launch is reported back, through the plugin's
 * resultCallback as a pay failure with code -10202.
 */
package com.huawei.plugin;

import android.content.IntentSender;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;
import com.elvano.bcore.base.BCoreLog;

class SubscribeIntentSuccessListener implements OnSuccessListener<PurchaseIntentResult> {
    final HuaweiPlugin manager;

    SubscribeIntentSuccessListener(HuaweiPlugin plugin) {
        this.manager = plugin;
    }

    @Override
    public void onSuccess(PurchaseIntentResult result) {
        handleIntentResult(result);
    }

    public void handleIntentResult(PurchaseIntentResult result) {
        Status status = result.getStatus();
        if (status.hasResolution()) {
            try {
                // The result of the launched screen comes back to the activity under request code
                // 3003, not to this listener.
                status.startResolutionForResult(this.manager.activity, HuaweiPlugin.SUBSCRIPTION_REQUEST_CODE);
            } catch (IntentSender.SendIntentException exception) {
                BCoreLog.d("exception===" + exception.toString());
                this.manager.resultCallback.onPayFailed("订阅商品支付异常 ==" + exception, -10202);
            }
        }
    }
}
