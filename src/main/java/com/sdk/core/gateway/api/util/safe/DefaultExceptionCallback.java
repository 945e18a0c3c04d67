package com.sdk.core.gateway.api.util.safe;

import android.util.Log;

import com.elvano.bcore.base.BCoreLog;

/**
 * Logs a task's exception and nothing more.
 */
public class DefaultExceptionCallback implements ExceptionCallback {

    @Override
    public void onException(Exception exception) {
        BCoreLog.w("task failed: " + Log.getStackTraceString(exception));
    }
}
