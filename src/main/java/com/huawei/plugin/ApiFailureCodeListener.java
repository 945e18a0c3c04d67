/*
 * Failure listener that logs only the status code of an ApiException to BCoreLog, without the
 * status message; other exceptions are ignored entirely.
 */
package com.huawei.plugin;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.common.ApiException;
import com.elvano.bcore.base.BCoreLog;

class ApiFailureCodeListener implements OnFailureListener {
    final HuaweiPlugin manager;

    ApiFailureCodeListener(HuaweiPlugin plugin) {
        this.manager = plugin;
    }

    @Override
    public void onFailure(Exception exception) {
        if (exception instanceof ApiException) {
            ApiException apiException = (ApiException) exception;
            BCoreLog.d("rtnCode:" + apiException.getStatusCode());
        }
    }
}
