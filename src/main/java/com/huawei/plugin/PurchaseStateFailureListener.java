/*
 * Reports a failed subscription-state query to the plugin's resultCallback as an
 * obtainPurchaseState extend result with code -10504. For an IapApiException it first logs the
 * status code and puts the status in the message. Any other exception gets a generic message, so
 * callers receive the same error code either way.
 */
package com.huawei.plugin;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.support.api.client.Status;
import com.elvano.bcore.base.BCoreLog;

class PurchaseStateFailureListener implements OnFailureListener {
    final HuaweiPlugin manager;

    PurchaseStateFailureListener(HuaweiPlugin plugin) {
        this.manager = plugin;
    }

    @Override
    public void onFailure(Exception exception) {
        if (exception instanceof IapApiException) {
            IapApiException apiException = (IapApiException) exception;
            Status status = apiException.getStatus();
            BCoreLog.d("obtainPurchaseState onFailure returnCode = " + apiException.getStatusCode());
            this.manager.resultCallback.onExtendResult("obtainPurchaseState", "订阅商品查询失败 status=" + status, -10504);
            return;
        }
        this.manager.resultCallback.onExtendResult("obtainPurchaseState", "订阅商品查询失败 其他外部错误", -10504);
    }
}
