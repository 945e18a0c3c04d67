/*
 * Receives the server order number and the order id for a pending pay call, then starts the
 * matching HMS purchase. productId is read as JSON: if isSubscriptionOrder accepts it, a
 * subscription intent is created with serviceNo as the product id. Otherwise a priced consumable
 * request is built in the plugin's shared priceIntentReq and launched. Either way, orderId goes in
 * as the developer payload.
 */
package com.huawei.plugin;

import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.su.platform.utils.BaseTools;

class OrderIdCallback implements BaseTools.IOrderIdSuccessCallBack {
    final HuaweiPlugin plugin;

    final String productId;
    final String productName;
    final int amount;

    OrderIdCallback(HuaweiPlugin plugin, String productId, String productName, int amount) {
        this.plugin = plugin;
        this.productId = productId;
        this.productName = productName;
        this.amount = amount;

    }

    @Override
    public void onSuccess(String serviceNo, String orderId) {
        // productId here holds JSON, not a product code; serviceNo is what is sent to HMS as the
        // product id.
        if (plugin.isSubscriptionOrder(productId)) {
            BCoreLog.d("订阅商品逻辑开始");
            PurchaseIntentReq req = new PurchaseIntentReq();
            // "priceType”: 取值0，表示消耗商品; 取值1，表示非消耗商品; 取值2，表示订阅商品。
            req.setProductId(serviceNo);
            req.setPriceType(2);
            req.setDeveloperPayload(orderId);
            plugin.startPurchaseIntent(req);
        } else {
            //调用华为支付
            plugin.priceIntentReq = new PurchaseIntentWithPriceReq();
            plugin.priceIntentReq.setCurrency("CNY");
            plugin.priceIntentReq.setDeveloperPayload(orderId);// orderId，CP侧下单时生成，用于关联应用内支付订单和服务订单。
            plugin.priceIntentReq.setPriceType(0);
            plugin.priceIntentReq.setSdkChannel("3");
            plugin.priceIntentReq.setProductName(productName); // 应用内商品名称。
            // The amount becomes a two-decimal string; for example, 6 gives "6.00".
            plugin.priceIntentReq.setAmount(amount + ".00"); // 当PriceType为0或2时，用于指定应用内商品的金额。
            plugin.priceIntentReq.setProductId(serviceNo);
            plugin.priceIntentReq.setServiceCatalog("X6");
            plugin.priceIntentReq.setCountry("CN");
            plugin.startPurchaseWithPrice();
        }
    }
}
