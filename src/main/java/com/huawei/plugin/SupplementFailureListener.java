/*
 * Failure listener for the supplementary order query. It always logs the exception, and for an
 * IapApiException it also logs the status and return code. No call is made to the plugin's
 * resultCallback, so the failure shows only in the log.
 */
package com.huawei.plugin;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.support.api.client.Status;
import com.elvano.bcore.base.BCoreLog;

class SupplementFailureListener implements OnFailureListener {
    final HuaweiPlugin manager;

    SupplementFailureListener(HuaweiPlugin plugin) {
        this.manager = plugin;
    }

    @Override
    public void onFailure(Exception exception) {
        BCoreLog.d("supplement====" + exception.toString());
        if (exception instanceof IapApiException) {
            IapApiException apiException = (IapApiException) exception;
            Status status = apiException.getStatus();
            int returnCode = apiException.getStatusCode();
            BCoreLog.d("补单接口失败====" + status + "" + returnCode);
        }
    }
}
