/* Stand-in for the HMS SDK (not the real library): only what this plugin calls, doing plain local work. */
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * Sign-in with the device's account: the silent one succeeds with it, and the sign-in screen is
 * an Intent to start for a result.
 */
public class HuaweiIdAuthService {
    public static final String SIGN_IN_ACTION = "com.huawei.hms.account.action.SIGN_IN";
    public static final String DEVICE_ACCOUNT = "Stand-in Player";

    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthService(HuaweiIdAuthParams params) {
        this.params = params;
    }

    public Task<AuthHuaweiId> silentSignIn() {
        return Task.forResult(new AuthHuaweiId(DEVICE_ACCOUNT));
    }

    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_ACTION).putExtra("scopes", String.valueOf(params.getScopes()));
    }
}
