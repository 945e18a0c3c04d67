/*
 * Processes the owned purchases returned by a query and forwards each locally verified entry to
 * the plugin for server-side checking. For each entry it parses the purchase data and keeps only
 * those with purchase state 0. It then checks the signature against payPublicKey and passes the
 * data and signature to verifyPurchaseOnServer. Entries that fail the local check are only logged.
 */
package com.huawei.plugin;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.elvano.bcore.base.BCoreLog;

import org.json.JSONException;

class OwnedPurchasesSuccessListener implements OnSuccessListener<OwnedPurchasesResult> {
    final HuaweiPlugin manager;

    OwnedPurchasesSuccessListener(HuaweiPlugin plugin) {
        this.manager = plugin;
    }

    @Override
    public void onSuccess(OwnedPurchasesResult result) {
        handleOwnedPurchases(result);
    }

    public void handleOwnedPurchases(OwnedPurchasesResult result) {
        if (result != null && result.getInAppPurchaseDataList() != null) {
            for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                // The signature list is read at the same index, so it must run parallel to the
                // data list and be at least as long.
                String signature = result.getInAppSignature().get(i);
                try {
                    InAppPurchaseData iapData = new InAppPurchaseData(inAppPurchaseData);
                    if (iapData.getPurchaseState() == 0) {
                        if (!PaymentApi.verifySign(inAppPurchaseData, signature, this.manager.payPublicKey)) {
                            BCoreLog.d("补单本地签名验证失败===" + inAppPurchaseData);
                        } else {
                            this.manager.verifyPurchaseOnServer(inAppPurchaseData, signature);
                        }
                    }
                } catch (JSONException exception) {
                    // An entry that cannot be parsed is logged and skipped, and the loop continues
                    // with the next one.
                    BCoreLog.d("exception===" + exception.toString());
                }
            }
        }
    }
}
