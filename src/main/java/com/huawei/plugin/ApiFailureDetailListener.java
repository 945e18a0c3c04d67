/*
 * Failure listener that only logs. For an ApiException it writes the status code and status
 * message to BCoreLog; any other exception type is ignored, with no log line and no callback.
 */
package com.huawei.plugin;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.common.ApiException;
import com.elvano.bcore.base.BCoreLog;

class ApiFailureDetailListener implements OnFailureListener {
    final HuaweiPlugin manager;

    ApiFailureDetailListener(HuaweiPlugin plugin) {
        this.manager = plugin;
    }

    @Override
    public void onFailure(Exception exception) {
        if (exception instanceof ApiException) {
            ApiException apiException = (ApiException) exception;
            BCoreLog.d("rtnCode:" + apiException.getStatusCode() + "===StatusMessage:" + apiException.getStatusMessage());
        }
    }
}
