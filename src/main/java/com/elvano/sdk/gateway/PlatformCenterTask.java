/*
 * Enters the platform center through mLoginTmp when it is set, otherwise through mLoginTemp, which
 * also receives the current session converted by toLegacyInfo.
 */
package com.elvano.sdk.gateway;

import com.sdk.api.RoleDataManager;

class PlatformCenterTask
implements Runnable {
    final GameSdkBridge bridge;

    PlatformCenterTask(GameSdkBridge gameSdkBridge) {
        this.bridge = gameSdkBridge;
    }

    @Override
    public void run() {
        if (this.bridge.mLoginTmp != null) {
            this.bridge.mLoginTmp.enterPlatformCenter();
            return;
        }
        this.bridge.mLoginTemp.enterPlatformCenter(RoleDataManager.getInstance().getInfo().toLegacyInfo());
    }
}
