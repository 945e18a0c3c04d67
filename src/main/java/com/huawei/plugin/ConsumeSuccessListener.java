/*
 * Logs that consuming an owned purchase succeeded and the order is finished, along with the return
 * code from the ConsumeOwnedPurchaseResult. Nothing else is updated or reported to the plugin's
 * callbacks.
 */
package com.huawei.plugin;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.elvano.bcore.base.BCoreLog;

class ConsumeSuccessListener implements OnSuccessListener<ConsumeOwnedPurchaseResult> {
    final HuaweiPlugin manager;

    ConsumeSuccessListener(HuaweiPlugin plugin) {
        this.manager = plugin;
    }

    @Override
    public void onSuccess(ConsumeOwnedPurchaseResult result) {
        handleConsumeResult(result);
    }

    public void handleConsumeResult(ConsumeOwnedPurchaseResult result) {
        BCoreLog.d("消费成功，结束订单");
        BCoreLog.d("ConsumeOwnedPurchaseResult:" + result.getReturnCode());
    }
}
