/*
 * Handles a failed sign-in: an HMS ApiException falls through to owner.startSignIn, while any
 * other exception is reported to the game as a login failure with -10104.
 */
package com.huawei.plugin;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.common.ApiException;
import com.elvano.bcore.base.BCoreLog;

class SignInFailureListener implements OnFailureListener {
    SignInFailureListener(HuaweiPlugin owner) {
        super();
        this.owner = owner;
    }

    final HuaweiPlugin owner;

    @Override
    public void onFailure(Exception e) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            BCoreLog.d("signIn failed:" + apiException.getStatusCode());
            BCoreLog.d("start getSignInIntent");
            owner.startSignIn();
        } else {
            owner.resultCallback.onLoginResult("loginMode2: signIn failed", -10104);
        }
    }
}
