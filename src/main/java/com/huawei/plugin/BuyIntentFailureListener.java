/*
 * Reacts to a failed purchase-intent request by branching on the status code of an
 * IapApiException. Codes 60050 and 60055 go on to launch the status's resolution screen with
 * request code 3001. Code 60051 makes the plugin query owned purchases instead. Every other code,
 * and any exception that is not an IapApiException, is dropped without a callback.
 */
package com.huawei.plugin;

import android.content.IntentSender;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.support.api.client.Status;
import com.elvano.bcore.base.BCoreLog;

class BuyIntentFailureListener implements OnFailureListener {
    final HuaweiPlugin manager;

    BuyIntentFailureListener(HuaweiPlugin plugin) {
        this.manager = plugin;
    }

    @Override
    public void onFailure(Exception exception) {
        if (exception instanceof IapApiException) {
            IapApiException apiException = (IapApiException) exception;
            int returnCode = apiException.getStatusCode();
            // The switch only filters codes: break goes on to the resolution block, and return
            // ends handling.
            if (returnCode != 60055) {
                switch (returnCode) {
                    case 60050:
                        break;
                    case 60051:
                        BCoreLog.d("getBuyIntentWithPrice===补单");
                        this.manager.queryOwnedPurchases();
                        return;
                    default:
                        return;
                }
            }
            // 60050 and 60055 are resolved through the status resolution screen
            Status status = apiException.getStatus();
            if (status.hasResolution()) {
                try {
                    status.startResolutionForResult(this.manager.activity, HuaweiPlugin.PAY_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                }
            }
        }
    }
}
