/*
 * Handles a successful purchase-intent request for a priced product. PaymentApi.verifySign first
 * checks the result's payment data and signature against the plugin's payPublicKey. The status's
 * resolution screen is launched with request code 3002 only if that check passes.
 */
package com.huawei.plugin;

import android.content.IntentSender;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;
import com.elvano.bcore.base.BCoreLog;

class BuyIntentSuccessListener implements OnSuccessListener<PurchaseIntentResult> {
    final HuaweiPlugin manager;

    BuyIntentSuccessListener(HuaweiPlugin plugin) {
        this.manager = plugin;
    }

    @Override
    public void onSuccess(PurchaseIntentResult result) {
        handleBuyIntentResult(result);
    }

    public void handleBuyIntentResult(PurchaseIntentResult result) {
        BCoreLog.d("getBuyIntentWithPrice success");
        // A failed check ends handling without any log line or call to the plugin's
        // resultCallback.
        if (PaymentApi.verifySign(result.getPaymentData(), result.getPaymentSignature(), this.manager.payPublicKey)) {
            Status status = result.getStatus();
            if (status.hasResolution()) {
                try {
                    status.startResolutionForResult(this.manager.activity, HuaweiPlugin.PAY_REQUEST_CODE_NEW);
                } catch (IntentSender.SendIntentException exception) {
                    BCoreLog.d("exception===" + exception.toString());
                }
            }
        }
    }
}
