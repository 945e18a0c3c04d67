package com.huawei.hms.iap;

/** Test code only: records a paid purchase at the billing stand-in, which itself always answers unpaid. */
public final class OwnedPurchases {
    private OwnedPurchases() {
    }

    public static void add(int priceType, String purchaseData, String signature) {
        synchronized (IapClient.OWNED) {
            IapClient.OWNED.add(new Object[]{priceType, purchaseData, signature});
        }
    }
}
