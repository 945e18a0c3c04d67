/*
 * Receives the outcome of a signature check for the purchase captured as purchaseData. Result
 * code 1 makes the plugin consume that purchase. Any other code reports a pay failure with
 * -10204, with the code and bundle info in the message.
 */
package com.huawei.plugin;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.su.platform.utils.BaseTools;

class SignatureVerifyCallback implements BaseTools.IOtherJsonCallBack {
    final HuaweiPlugin manager;
    final String purchaseData;

    SignatureVerifyCallback(HuaweiPlugin plugin, String purchaseData) {
        this.manager = plugin;
        this.purchaseData = purchaseData;
    }

    @Override
    public void onCallBack(int resultCode, String bundleInfo) {
        if (resultCode == 1) {
            BCoreLog.d("签名验证成功，可以结束订单");
            this.manager.consumePurchase(this.purchaseData);
            return;
        }
        BCoreLog.d("签名验证失败");
        this.manager.resultCallback.onPayFailed("请求Iap出错|" + resultCode + "|" + bundleInfo, -10204);
    }
}
