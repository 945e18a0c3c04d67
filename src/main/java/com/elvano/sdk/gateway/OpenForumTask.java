/*
 * Opens the forum through mLoginTmp when it is set, otherwise through mLoginTemp, which also
 * receives the current session converted by toLegacyInfo.
 */
package com.elvano.sdk.gateway;

import com.sdk.api.RoleDataManager;

class OpenForumTask
implements Runnable {
    final GameSdkBridge bridge;

    OpenForumTask(GameSdkBridge gameSdkBridge) {
        this.bridge = gameSdkBridge;
    }

    @Override
    public void run() {
        if (this.bridge.mLoginTmp != null) {
            this.bridge.mLoginTmp.openForum();
            return;
        }
        this.bridge.mLoginTemp.openForum(RoleDataManager.getInstance().getInfo().toLegacyInfo());
    }
}
