/*
 * Closes the floating window via mLoginTmp when it is set, else via mLoginTemp. Neither call takes
 * session info, so RoleDataManager is not read.
 */
package com.elvano.sdk.gateway;

class CloseFloatWindowTask
implements Runnable {
    final GameSdkBridge bridge;

    CloseFloatWindowTask(GameSdkBridge gameSdkBridge) {
        this.bridge = gameSdkBridge;
    }

    @Override
    public void run() {
        if (this.bridge.mLoginTmp != null) {
            this.bridge.mLoginTmp.closeFloatWindow();
            return;
        }
        this.bridge.mLoginTemp.closeFloatWindow();
    }
}
