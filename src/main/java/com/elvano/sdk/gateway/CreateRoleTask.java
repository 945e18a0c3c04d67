package com.elvano.sdk.gateway;

import com.sdk.api.RoleDataManager;
import com.elvano.bcore.base.BCoreLog;

/**
 * Tells the login template that a role was created, using mLoginTmp when set or else mLoginTemp
 * with legacy session info. It then optionally tells a pay template.
 */
class CreateRoleTask
implements Runnable {
    final GameSdkBridge bridge;

    CreateRoleTask(GameSdkBridge gameSdkBridge) {
        this.bridge = gameSdkBridge;
    }

    @Override
    public void run() {
        if (this.bridge.mLoginTmp != null) {
            this.bridge.mLoginTmp.onCreatRole();
        } else {
            this.bridge.mLoginTemp.onCreatRole(RoleDataManager.getInstance().getInfo().toLegacyInfo());
        }
        // The pay hook runs only when getPayFunc reports onCreatRole. mPayTmp is tried first
        // through checkTemp, then mPayTemp; if neither passes, nothing is called.
        if (this.bridge.getPayFunc("onCreatRole")) {
            BCoreLog.d("createRole call pay interface");
            if (this.bridge.checkTemp(this.bridge.mPayTmp)) {
                this.bridge.mPayTmp.onCreatRole();
            } else if (this.bridge.checkTemp(this.bridge.mPayTemp)) {
                this.bridge.mPayTemp.onCreatRole(RoleDataManager.getInstance().getInfo().toLegacyInfo());
            }
        }
    }
}
