package com.sdk.core.gateway.api.util.safe;

/**
 * Told of an exception that SafeRunner caught while running a task.
 */
public interface ExceptionCallback {
    void onException(Exception exception);
}
