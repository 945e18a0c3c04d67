/* Stand-in for the HMS SDK (not the real library): only what this plugin calls, doing plain local work. */
package com.huawei.hms.iap.entity;

/**
 * A purchase request with its own price; its text is the request as JSON.
 */
public class PurchaseIntentWithPriceReq extends PurchaseIntentReq {

    public void setCurrency(String currency) {
        set("currency", currency);
    }

    public void setSdkChannel(String sdkChannel) {
        set("sdkChannel", sdkChannel);
    }

    public void setProductName(String productName) {
        set("productName", productName);
    }

    public void setAmount(String amount) {
        set("amount", amount);
    }

    public void setServiceCatalog(String serviceCatalog) {
        set("serviceCatalog", serviceCatalog);
    }

    public void setCountry(String country) {
        set("country", country);
    }
}
