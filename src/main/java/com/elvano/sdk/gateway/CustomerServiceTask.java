/*
 * Opens customer service through mLoginTmp when it is set, otherwise through mLoginTemp, which
 * also receives the current session converted by toLegacyInfo.
 */
package com.elvano.sdk.gateway;

import com.sdk.api.RoleDataManager;

class CustomerServiceTask
implements Runnable {
    final GameSdkBridge bridge;

    CustomerServiceTask(GameSdkBridge gameSdkBridge) {
        this.bridge = gameSdkBridge;
    }

    @Override
    public void run() {
        if (this.bridge.mLoginTmp != null) {
            this.bridge.mLoginTmp.enterCustomerService();
            return;
        }
        this.bridge.mLoginTemp.enterCustomerService(RoleDataManager.getInstance().getInfo().toLegacyInfo());
    }
}
