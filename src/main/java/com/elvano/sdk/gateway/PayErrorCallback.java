/*
 * Reports a crash in the pay call as an Error:Pay stats event, attaching the exception's stack
 * trace and the current role stats map from RoleDataManager.
 */
package com.elvano.sdk.gateway;

import android.util.Log;

import com.sdk.api.RoleDataManager;
import com.sdk.core.gateway.api.util.safe.ExceptionCallback;
import com.elvano.bcore.module.stat.StatsInternal;

class PayErrorCallback
implements ExceptionCallback {
    final GameSdkBridge bridge;

    PayErrorCallback(GameSdkBridge gameSdkBridge) {
        this.bridge = gameSdkBridge;
    }

    @Override
    public void onException(Exception exception) {
        StatsInternal.getInstance().report("Error:Pay", "\u8c03\u7528\u652f\u4ed8\u63a5\u53e3\u5d29\u6e83", Log.getStackTraceString(exception), RoleDataManager.getInstance().getStatsData());
    }
}
