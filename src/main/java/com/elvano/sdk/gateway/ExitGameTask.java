/*
 * Signals game exit to the login template, preferring mLoginTmp's onExitGame and otherwise calling
 * mLoginTemp.onExitGame with the current session converted by toLegacyInfo.
 */
package com.elvano.sdk.gateway;

import com.sdk.api.RoleDataManager;

class ExitGameTask
implements Runnable {
    final GameSdkBridge bridge;

    ExitGameTask(GameSdkBridge gameSdkBridge) {
        this.bridge = gameSdkBridge;
    }

    @Override
    public void run() {
        if (this.bridge.mLoginTmp != null) {
            this.bridge.mLoginTmp.onExitGame();
            return;
        }
        this.bridge.mLoginTemp.onExitGame(RoleDataManager.getInstance().getInfo().toLegacyInfo());
    }
}
