package com.sdk.core.gateway.api.util.safe;

/**
 * Runs a task through SafeRunner.runInline when it is posted, so its exceptions reach the
 * callback instead of the thread.
 */
class SafeRunnable implements Runnable {
    final Runnable runnable;
    final ExceptionCallback callback;

    SafeRunnable(Runnable runnable, ExceptionCallback callback) {
        this.runnable = runnable;
        this.callback = callback;
    }

    @Override
    public void run() {
        SafeRunner.runInline(runnable, callback);
    }
}
