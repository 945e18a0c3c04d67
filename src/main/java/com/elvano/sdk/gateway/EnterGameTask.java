/*
 * Tells the login template that the player entered the game, always first, using mLoginTmp when
 * set or else mLoginTemp with legacy session info. It then optionally tells a pay template as
 * well.
 */
package com.elvano.sdk.gateway;

import com.sdk.api.RoleDataManager;
import com.elvano.bcore.base.BCoreLog;

class EnterGameTask
implements Runnable {
    final GameSdkBridge bridge;

    EnterGameTask(GameSdkBridge gameSdkBridge) {
        this.bridge = gameSdkBridge;
    }

    @Override
    public void run() {
        if (this.bridge.mLoginTmp != null) {
            this.bridge.mLoginTmp.onEnterGame();
        } else {
            this.bridge.mLoginTemp.onEnterGame(RoleDataManager.getInstance().getInfo().toLegacyInfo());
        }
        // The pay template is notified only when getPayFunc reports it for onEnterGame. mPayTmp is
        // used if checkTemp accepts it, otherwise mPayTemp if that passes.
        if (this.bridge.getPayFunc("onEnterGame")) {
            BCoreLog.d("enterGame call pay interface");
            if (this.bridge.checkTemp(this.bridge.mPayTmp)) {
                this.bridge.mPayTmp.onEnterGame();
            } else if (this.bridge.checkTemp(this.bridge.mPayTemp)) {
                this.bridge.mPayTemp.onEnterGame(RoleDataManager.getInstance().getInfo().toLegacyInfo());
            }
        }
    }
}
