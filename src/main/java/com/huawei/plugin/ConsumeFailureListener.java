/*
 * Logs why consuming an owned purchase failed, without notifying the plugin's resultCallback. An
 * IapApiException produces one line with its status code and status, then a second line with the
 * whole exception. Any other exception logs just its message.
 */
package com.huawei.plugin;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.support.api.client.Status;
import com.elvano.bcore.base.BCoreLog;

class ConsumeFailureListener implements OnFailureListener {
    final HuaweiPlugin manager;

    ConsumeFailureListener(HuaweiPlugin plugin) {
        this.manager = plugin;
    }

    @Override
    public void onFailure(Exception exception) {
        String message;
        if (exception instanceof IapApiException) {
            IapApiException iapApiException = (IapApiException) exception;
            Status status = iapApiException.getStatus();
            BCoreLog.d("consumeOwnedPurchase fail, IapApiException returnCode: " + iapApiException.getStatusCode() + "|" + status);
            message = "consumeOwnedPurchase fail, IapApiException: " + exception;
        } else {
            message = exception.getMessage();
        }
        BCoreLog.d(message);
    }
}
