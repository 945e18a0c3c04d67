/* Stand-in for the HMS SDK (not the real library): only what this plugin calls, doing plain local work. */
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase request for a product of the catalogue; its text is the request as JSON.
 */
public class PurchaseIntentReq {
    private final JSONObject fields = new JSONObject();

    protected void set(String key, Object value) {
        try {
            fields.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setProductId(String productId) {
        set("productId", productId);
    }

    public void setPriceType(int priceType) {
        set("priceType", priceType);
    }

    public void setDeveloperPayload(String developerPayload) {
        set("developerPayload", developerPayload);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
