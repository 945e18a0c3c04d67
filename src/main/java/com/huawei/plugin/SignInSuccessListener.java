/*
 * On a successful sign-in, logs the account's display name and hands off to fetchCurrentPlayer; no
 * login result is reported from this listener.
 */
package com.huawei.plugin;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.elvano.bcore.base.BCoreLog;

class SignInSuccessListener implements OnSuccessListener<AuthHuaweiId> {
    SignInSuccessListener(HuaweiPlugin owner) {
        super();
        this.owner = owner;
    }

    final HuaweiPlugin owner;

    @Override
    public void onSuccess(AuthHuaweiId huaweiId) {
        BCoreLog.d("signIn success");
        BCoreLog.d("display:" + huaweiId.getDisplayName());
        owner.fetchCurrentPlayer();
    }
}
