/*
 * Called when anti-addiction forces the game to exit. If the plugin's isInitialized flag is set,
 * it reports an exit result with code 103; otherwise it reports an initialization failure with
 * -10014.
 */
package com.huawei.plugin;

import com.huawei.hms.jos.AntiAddictionCallback;
import com.sdk.api.SdkConstants;
import com.elvano.bcore.base.BCoreLog;

class AntiAddictionExitCallback implements AntiAddictionCallback {
    final HuaweiPlugin manager;

    AntiAddictionExitCallback(HuaweiPlugin plugin) {
        this.manager = plugin;
    }

    @Override
    public void onExit() {
        BCoreLog.d("initTask onExit 已触发防沉迷，需要直接退出游戏");
        if (this.manager.isInitialized) {
            this.manager.resultCallback.onExitResult("exit success", SdkConstants.CODE_103);
        } else {
            this.manager.resultCallback.onInitResult("初始化失败 防沉迷触发", -10014);
        }
    }
}
