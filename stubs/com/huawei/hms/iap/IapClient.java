/* Stand-in for the HMS SDK (not the real library): only what this plugin calls, doing plain local work. */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

/**
 * The billing service. A purchase request is answered with its payment data, signed with this
 * stand-in's key (the settings hold the public half), and the purchase screen to start for a
 * result. Nobody pays here: a screen result without a purchase in it reads as cancelled (60000).
 * Nothing here records an owned (paid) purchase: only tests add to the owned list, through test
 * code in this package. Consuming one removes it.
 */
public class IapClient {
    public static final String PURCHASE_ACTION = "com.huawei.hms.iap.action.PURCHASE";
    /** This stand-in's signing key, PKCS#8 in Base64. */
    public static final String PRIVATE_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDqZZbb3L3ES+q1XIJy7MfRm10/EBZH0jxHkIEwXm/eq6DC8G8oWtIhZFuwOdjBFyfMZBNLsqPH0N4rJmXCoirvskxmzJgq6A6WNfbWumlzO3xDLBuePMm1L1rjiRpmwqTA4Umfj4Gt6VkSn8z7qTYIU/dDzdDbGGknQ2k2cSIHnDCl0SXLnSD1ONg53As52LBj+UtFyzYGCYEDzYBs1jCFr+YixmEigd2Y5okwP1mABMNfCcLspKfw94fnJa8H6EJqskW+mGVUTuNYGsPSO05vTGRpMb3xCKi8wcZrJCs5iecDAbkPj0mdyEjVLHVvRi0ti/pXYMfTMTkzPJC7SwezAgMBAAECggEAFrYNLfRvdqucbEIwaY5Dti2FlWyrm/3k1VJNEjC0SjD6/KhrPM+/+HhO4f5Y4CysMIOp0vXWJLA6Npgb2AX6fwsZmARO4ill8Gv+JMQfH4kt+xw0+NoO+T1DYzSPmFFXwVCS36D6Aa3QcZuGMwQsNhZcqPcyO2hcF+/SK/I+R9pM6UJch9N9I2/aKUvALJNHHzlVoBVtp9sPLJAMgsx9z5rjwqJNGRiq9xk0Xhp4Wp6j2TmMbx+MpaqcO0uhsaruzqSQtvudgSXLpe5BGncgdALr62c4W7o42kba7y7uMDSy9Zds+ZkvPQP3KONb3BsjT02skOxdxfxMAdnoT/68gQKBgQD6RqaxPCKoy9z9r8WKLq8xHZniJ1fFJ3oN69rPebT6O7IZS0XnThUo/iajYcOpgKR2dYjqnMebkH17X1qOUHqbHkQYBVzpj7CCxvt5yPJ3dxOsB4hFz8GwGqp0i/xs01aZfGMtIEOkflAlR+ShcvrbX0IHOhUCsTkHD+hZNjNs4QKBgQDvwfeBdCTh1H8GRnFlNpAmuRc2bRpvm7B3YdYa3P8pYmTe7A9c6G4ngvT5RCtH8OdBjHsNqXGolrCjtyD1ck2f0SwrKWAR3sVeuTMAeQdAJVGjPkzVyKQ8lYZMYybh1KCrsJyrVtFgVmkN0/jceSZVfztcZJ2pdmLemXSK+c1TEwKBgD2bDoUqDE4IgIlhrvpoq28nni1xCcXaBc1PdTkE+GtwLlLTmI1rRwIkLVaiRgt/Qvx1yhIWLXw5gOnRevT1EnkEZjaTe19yozxNxrEfqa+GfC0oXX7xuPekWLj/jE8tZm+5kqAVBRGEli3XGIw1RVKijBpDTdCv1x3J6KOtF9OBAoGAVd9iN8KSpzQF3wiB+t9lGAl5L+w56LmZpdir5+k5luf/+vwPsJYrRgmYlmL9IYI+QfL/6+/BnsGCONERg/fRp6kyqa7jEuN4S6oHg2bV2vrC17YrrPJ1KKHhfSCSP5Z5iaTzKEcrLNcmP2apnsXhngO5DimXcqfNV68c194K1XMCgYEAy7tnvaW49GW3RNXIlKQiFBzhy56rsu3DJAThnsE4wGC/ebja7KmxKfXVV8ovnk4r6YQYL05G94fZyYzZaNWfvb39zzBeD5Eyut8rbWMf0twYX4WZSneoDbU9mFa1Q5l2SQoi0m/i0J/b/lg0utTEaboJtuIxDwsziATwN2rI2MQ=";

    /** Entries of {priceType, purchase data, signature}; package access, so only tests add to it. */
    static final List<Object[]> OWNED = new ArrayList<Object[]>();

    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        return purchaseIntent(req.toString());
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        return purchaseIntent(req.toString());
    }

    private Task<PurchaseIntentResult> purchaseIntent(String paymentData) {
        Intent screen = new Intent(PURCHASE_ACTION).putExtra("paymentData", paymentData);
        return Task.forResult(new PurchaseIntentResult(new Status(0, "success", screen), paymentData, sign(paymentData)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        String purchaseData = data == null ? null : data.getStringExtra("inAppPurchaseData");
        if (purchaseData == null) {
            return new PurchaseResultInfo(60000, null, null);
        }
        return new PurchaseResultInfo(data.getIntExtra("returnCode", 0), purchaseData, data.getStringExtra("inAppDataSignature"));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> purchases = new ArrayList<String>();
        List<String> signatures = new ArrayList<String>();
        synchronized (OWNED) {
            for (Object[] owned : OWNED) {
                if ((Integer) owned[0] == req.getPriceType()) {
                    purchases.add((String) owned[1]);
                    signatures.add((String) owned[2]);
                }
            }
        }
        return Task.forResult(new OwnedPurchasesResult(purchases, signatures));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        synchronized (OWNED) {
            for (Iterator<Object[]> it = OWNED.iterator(); it.hasNext(); ) {
                try {
                    if (new InAppPurchaseData((String) it.next()[1]).getPurchaseToken().equals(req.getPurchaseToken())) {
                        it.remove();
                        return Task.forResult(new ConsumeOwnedPurchaseResult(0));
                    }
                } catch (Exception e) {
                    // an unreadable entry is no match
                }
            }
        }
        return Task.forException(new IapApiException(new Status(-1, "purchase not owned", null)));
    }

    /** SHA256withRSA signature of the text with this stand-in's key, in Base64. */
    public static String sign(String content) {
        try {
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
            signature.update(content.getBytes("UTF-8"));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
