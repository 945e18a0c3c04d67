/*
 * Reports a failed subscription purchase request as pay result -10204. When the exception is an
 * IapApiException, the HMS status and status code are added to the message; otherwise a generic
 * message is used.
 */
package com.huawei.plugin;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.support.api.client.Status;

class PurchaseFailureListener implements OnFailureListener {

    final HuaweiPlugin plugin;

    PurchaseFailureListener(HuaweiPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onFailure(Exception e) {
        if (e instanceof IapApiException) {
            IapApiException apiException = (IapApiException) e;
            Status status = apiException.getStatus();
            int returnCode = apiException.getStatusCode();
            plugin.resultCallback.onPayResult("订阅商品支付失败 status==" + status + ", retreturnCode==" + returnCode, -10204);

        } else {
            // Other external errors
            plugin.resultCallback.onPayResult("订阅商品支付失败 其他外部错误", -10204);
        }
    }
}
