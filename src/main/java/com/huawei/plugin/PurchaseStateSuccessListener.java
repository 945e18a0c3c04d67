/*
 * Answers an obtainPurchaseState query for one productId by filling the caller's JSON object and
 * reporting it through the plugin's resultCallback with code 1. The object is first reset to
 * subIsValid false and purchaseState 1. The owned purchases are then scanned for the first entry
 * whose product id matches. Its real validity and state are written only if its signature verifies
 * against payPublicKey. A null result, no match or a bad signature still reports the defaults with
 * code 1, while any exception reports -10504.
 */
package com.huawei.plugin;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.elvano.bcore.base.BCoreLog;

import org.json.JSONObject;

class PurchaseStateSuccessListener implements OnSuccessListener<OwnedPurchasesResult> {
    final JSONObject json;
    final String productId;
    final HuaweiPlugin manager;

    PurchaseStateSuccessListener(HuaweiPlugin plugin, JSONObject json, String productId) {
        this.manager = plugin;
        this.json = json;
        this.productId = productId;
    }

    @Override
    public void onSuccess(OwnedPurchasesResult result) {
        handlePurchaseState(result);
    }

    public void handlePurchaseState(OwnedPurchasesResult result) {
        String message;
        try {
            // These defaults are what gets reported whenever no verified match is found; they are
            // written into the caller's object itself.
            this.json.put("subIsValid", false);
            this.json.put("purchaseState", 1);
            if (result != null && result.getInAppPurchaseDataList() != null) {
                int i = 0;
                while (true) {
                    if (i >= result.getInAppPurchaseDataList().size()) {
                        this.manager.resultCallback.onExtendResult("obtainPurchaseState", this.json.toString(), 1);
                        return;
                    }
                    String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                    // Signatures are read at the same index, so the two lists must be parallel.
                    String signature = result.getInAppSignature().get(i);
                    InAppPurchaseData iapData = new InAppPurchaseData(inAppPurchaseData);
                    String productId = iapData.getProductId();
                    int purchaseState = iapData.getPurchaseState();
                    boolean isSubValid = iapData.isSubValid();
                    if (this.productId.equals(productId)) {
                        BCoreLog.d("pId ==" + productId);
                        BCoreLog.d("purchaseState ==" + purchaseState);
                        BCoreLog.d("subIsValid ==" + isSubValid);
                        if (!PaymentApi.verifySign(inAppPurchaseData, signature, this.manager.payPublicKey)) {
                            message = "obtainPurchaseState 签名错误";
                            // break leaves the loop without checking later entries and falls
                            // through to the shared log-and-report step below.
                            break;
                        }
                        BCoreLog.d("obtainPurchaseState onSuccess");
                        this.json.put("subIsValid", isSubValid);
                        this.json.put("purchaseState", purchaseState);
                        // Example: if the second entry matches with state 0 and a valid
                        // subscription, the reported JSON carries subIsValid true and
                        // purchaseState 0.
                        this.manager.resultCallback.onExtendResult("obtainPurchaseState", this.json.toString(), 1);
                        return;
                    }
                    i++;
                }
            } else {
                message = "obtainPurchaseState result = null";
            }
            BCoreLog.d(message);
            this.manager.resultCallback.onExtendResult("obtainPurchaseState", this.json.toString(), 1);
        } catch (Exception exception) {
            exception.printStackTrace();
            this.manager.resultCallback.onExtendResult("obtainPurchaseState", "订阅商品查询异常", -10504);
        }
    }
}
