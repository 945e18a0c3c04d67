package com.elvano.sdk.gateway;

import com.sdk.api.RoleDataManager;
import com.elvano.bcore.base.BCoreLog;

/**
 * Tells the login template that the role levelled up, using mLoginTmp when set or else mLoginTemp
 * with legacy session info. It then optionally tells a pay template.
 */
class LevelUpTask
implements Runnable {
    final GameSdkBridge bridge;

    LevelUpTask(GameSdkBridge gameSdkBridge) {
        this.bridge = gameSdkBridge;
    }

    @Override
    public void run() {
        if (this.bridge.mLoginTmp != null) {
            this.bridge.mLoginTmp.onLevelUp();
        } else {
            this.bridge.mLoginTemp.onLevelUp(RoleDataManager.getInstance().getInfo().toLegacyInfo());
        }
        // The pay hook runs only when getPayFunc reports onLevelUp. mPayTmp wins if checkTemp
        // accepts it, else mPayTemp is tried.
        if (this.bridge.getPayFunc("onLevelUp")) {
            BCoreLog.d("levelUp call pay interface");
            if (this.bridge.checkTemp(this.bridge.mPayTmp)) {
                this.bridge.mPayTmp.onLevelUp();
            } else if (this.bridge.checkTemp(this.bridge.mPayTemp)) {
                this.bridge.mPayTemp.onLevelUp(RoleDataManager.getInstance().getInfo().toLegacyInfo());
            }
        }
    }
}
