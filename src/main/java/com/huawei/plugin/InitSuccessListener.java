/*
 * Marks the plugin initialized, reports success with code 1 to the game, and only then starts the
 * version check, so the init result is delivered before the check begins.
 */
package com.huawei.plugin;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.elvano.bcore.base.BCoreLog;

class InitSuccessListener implements OnSuccessListener<Void> {
    InitSuccessListener(HuaweiPlugin owner) {
        super();
        this.owner = owner;
    }

    final HuaweiPlugin owner;

    @Override
    public void onSuccess(Void v) {
        BCoreLog.d("init success");
        owner.isInitialized = true;
        owner.resultCallback.onInitResult("初始化完成了", 1);
        owner.checkVersion();
    }
}
