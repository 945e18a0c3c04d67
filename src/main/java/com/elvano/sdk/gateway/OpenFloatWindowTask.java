/*
 * Opens the floating window through mLoginTmp when it is set. The mLoginTemp fallback is passed
 * fixed 0, 0 arguments together with the legacy session info.
 */
package com.elvano.sdk.gateway;

import com.sdk.api.RoleDataManager;

class OpenFloatWindowTask
implements Runnable {
    final GameSdkBridge bridge;

    OpenFloatWindowTask(GameSdkBridge gameSdkBridge) {
        this.bridge = gameSdkBridge;
    }

    @Override
    public void run() {
        if (this.bridge.mLoginTmp != null) {
            this.bridge.mLoginTmp.openFloatWindow();
            return;
        }
        this.bridge.mLoginTemp.openFloatWindow(0, 0, RoleDataManager.getInstance().getInfo().toLegacyInfo());
    }
}
