/*
 * Runnable that calls initJosSdk on the plugin again each time it runs.
 */
package com.huawei.plugin;

class RetryTaskRunnable implements Runnable {
    final HuaweiPlugin manager;

    RetryTaskRunnable(HuaweiPlugin plugin) {
        this.manager = plugin;
    }

    @Override
    public void run() {
        this.manager.initJosSdk();
    }
}
