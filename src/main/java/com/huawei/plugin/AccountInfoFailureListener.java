/*
 * Turns a failed request for the signed-in account's details into a login failure reported through
 * the owning plugin's callback, and logs the HMS status when one is available.
 */
package com.huawei.plugin;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.common.ApiException;
import com.elvano.bcore.base.BCoreLog;

class AccountInfoFailureListener implements OnFailureListener {
    AccountInfoFailureListener(HuaweiPlugin owner) {
        super();
        this.owner = owner;
    }

    final HuaweiPlugin owner;

    @Override
    public void onFailure(Exception e) {
        // This is reported first and for every exception type; only the logging below depends on
        // the failure being an ApiException.
        owner.resultCallback.onLoginResult("获取华为账号用户信息失败", -10104);
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            int rtnCode = apiException.getStatusCode();
            String statusMessage = apiException.getStatusMessage();
            BCoreLog.d("rtnCode:" + rtnCode + "===StatusMessage:" + statusMessage);
        }
    }
}
