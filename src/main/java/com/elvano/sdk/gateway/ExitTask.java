/*
 * Forwards an exit request to the login template: the no-argument exit on mLoginTmp when set,
 * otherwise mLoginTemp.exit with the session info from toLegacyInfo.
 */
package com.elvano.sdk.gateway;

import com.sdk.api.RoleDataManager;

class ExitTask
implements Runnable {
    final GameSdkBridge bridge;

    ExitTask(GameSdkBridge gameSdkBridge) {
        this.bridge = gameSdkBridge;
    }

    @Override
    public void run() {
        if (this.bridge.mLoginTmp != null) {
            this.bridge.mLoginTmp.exit();
            return;
        }
        this.bridge.mLoginTemp.exit(RoleDataManager.getInstance().getInfo().toLegacyInfo());
    }
}
