/*
 * Drives a pay call from Unity through order creation, the HMS purchase screen and server
 * verification back to Unity's pay result. Each test logs in and enters the game with ROLE.
 * purchaseScreen pays and catches the screen the host is asked to start, and the test answers that
 * screen with receiveResult, either cancelled or with a result built by paidResult. paidResult
 * signs purchase data with the billing client's key and records it as owned. The static helpers
 * are shared with OrderRecoveryTest to sign, count and consume owned purchases, which stay owned
 * from one test to the next unless consumed.
 */
package com.huawei.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;

import com.elvano.bcore.module.config.ConfigHandler;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.OwnedPurchases;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.hw.s.PGameService;
import com.sdk.api.RoleDataManager;
import com.sdk.api.SdkPluginRegistry;
import com.yz.unity.HostTestBase;
import com.yz.unity.YzSDK;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import stub.server.GameServer;

/** A pay call goes from YzSDK through the order and the HMS purchase screen back to Unity. */
public class PayTest extends HostTestBase {
    /**
     * Role data in the form Unity passes to onEnterGame; pay reads the server and role ids from
     * the session it fills, and OrderRecoveryTest reuses it.
     */
    static final String ROLE = "{\"role_id\":\"r1\",\"role_name\":\"Hero\",\"level\":\"12\",\"server_id\":\"s1\",\"server_name\":\"Server One\"}";

    /**
     * A request that passes every pay check; tests remove or alter one field to reach a single
     * check, and payExtra is a JSON string used to mark a subscription.
     */
    static JSONObject payRequest(String payExtra) throws Exception {
        return new JSONObject().put("price", "6").put("productId", "gold60").put("productName", "60 Gold")
                .put("productDesc", "a bag of gold").put("pointRate", "10").put("pointName", "gold")
                .put("orderTitle", "Gold").put("payExtra", payExtra);
    }

    @Before
    public void enterGame() throws Exception {
        // Pay needs the account from login and the role data from onEnterGame; the checks test
        // shows which message each missing part gives.
        YzSDK.invoke("platform", "login", "");
        awaitResult("login");
        YzSDK.invoke("platform", "onEnterGame", ROLE);
    }

    /** Pays and waits for the purchase screen that HMS asks the host to start. */
    ShadowActivity.IntentForResult purchaseScreen(JSONObject request) throws Exception {
        // The order is created at the server before the screen is started, so the screen appears
        // later and is polled for.
        YzSDK.invoke("platform", "pay", request.toString());
        ShadowActivity.IntentForResult[] screen = new ShadowActivity.IntentForResult[1];
        // The assignment inside the condition keeps the started screen so that it can be returned
        // once found.
        await("the purchase screen", () -> (screen[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return screen[0];
    }

    /** Signs purchase data with the billing stand-in's key, as the store would for a payment: test code only. */
    static String storeSignature(String purchaseData) throws Exception {
        // SHA256withRSA over the UTF-8 bytes of the data, using the PKCS#8 private key decoded
        // from Base64; the signature is returned as Base64.
        Signature signer = Signature.getInstance("SHA256WithRSA");
        signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(IapClient.PRIVATE_KEY))));
        signer.update(purchaseData.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(signer.sign());
    }

    /** A consumable paid at the billing stand-in: the store owns it, and the screen's result carries it. */
    static Intent paidResult(String purchaseData) throws Exception {
        String signature = storeSignature(purchaseData);
        // The purchase is recorded as owned type 0 before the result is returned, so a later
        // consumption shows as the owned count dropping to zero.
        OwnedPurchases.add(0, purchaseData, signature);
        // returnCode 0 with the data and signature extras forms a paid result for the purchase
        // screen.
        return new Intent().putExtra("returnCode", 0).putExtra("inAppPurchaseData", purchaseData).putExtra("inAppDataSignature", signature);
    }

    /** Takes a purchase out of the billing stand-in's owned list, so that no later test sees it. */
    static void consume(String purchaseToken) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        // Consuming removes the purchase with this token from the owned list.
        new IapClient().consumeOwnedPurchase(req);
    }

    static int ownedPurchases() {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        OwnedPurchasesResult[] owned = new OwnedPurchasesResult[1];
        // owned[0] is read right after the call, so the count relies on the success listener
        // having run before addOnSuccessListener returns.
        new IapClient().obtainOwnedPurchases(req).addOnSuccessListener(result -> owned[0] = result);
        return owned[0].getInAppPurchaseDataList().size();
    }

    @Test
    public void payCreatesTheOrderOpensThePurchaseScreenAndAnUnpaidPurchaseIsCancelled() throws Exception {
        ShadowActivity.IntentForResult screen = purchaseScreen(payRequest("{}"));
        // Consumables use request code 3002; the subscription test below gets 3003.
        assertEquals(3002, screen.requestCode);
        assertEquals(IapClient.PURCHASE_ACTION, screen.intent.getAction());
        // Exactly one order was created at the server before the screen opened.
        assertEquals(1, server.requestsTo("/Api/Pays/createOrder").size());
        // Cleared so that the order list query awaited below is one sent after the cancel.
        server.requests.clear();
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, new Intent());
        JSONObject result = awaitResult("pay");
        // A cancelled screen gives code -10206 with a message saying the payment was cancelled,
        // and then starts the order recovery query.
        assertEquals(-10206, result.getInt("code"));
        assertEquals("支付取消", result.getString("msg"));
        await("the pay order recovery", () -> !server.requestsTo("/Api/Enquiry/getOrderList_C").isEmpty());
    }

    @Test
    public void aPaidPurchaseIsVerifiedAtTheServerAndConsumed() throws Exception {
        ShadowActivity.IntentForResult screen = purchaseScreen(payRequest("{}"));
        String purchase = new JSONObject().put("productId", "gold60").put("purchaseToken", "token-1").put("purchaseState", 0).toString();
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, paidResult(purchase));
        assertEquals(1, awaitResult("pay").getInt("code"));
        // Consumption happens after the pay result, so the owned list is polled until it is empty
        // again.
        await("the purchase's consumption", () -> ownedPurchases() == 0);
        GameServer.Request verify = server.requestsTo("/Api/ExternalInterface/Iap").get(0);
        // The verify request carries a signing header, the sdk_id and a non-empty payload.
        assertNotNull(verify.headers.get("supersdk-sign-key"));
        assertEquals("hw-cp-129", verify.params.get("sdk_id"));
        assertTrue(verify.params.get("payload").length() > 0);
    }

    @Test
    public void payChecksRefuseEachMissingOrIllegalValue() throws Exception {
        // Each field in turn is removed from an otherwise valid request; each removal is refused
        // with -10204 and a message naming the field.
        String[] fields = {"productId", "productName", "productDesc", "pointRate", "pointName", "orderTitle"};
        for (String field : fields) {
            JSONObject request = payRequest("{}");
            request.remove(field);
            YzSDK.invoke("platform", "pay", request.toString());
            JSONObject result = awaitResult("pay");
            assertEquals(-10204, result.getInt("code"));
            assertEquals(field + " is empty", result.getString("msg"));
        }
        // A price that is not a number is refused with the given value in the message.
        YzSDK.invoke("platform", "pay", payRequest("{}").put("price", "six").toString());
        assertEquals("price is fail: six", awaitResult("pay").getString("msg"));
        // Role data with server_id NIL counts as no server id; a server id with an empty role_id
        // fails at the role id instead.
        String[][] sessions = {{"{\"server_id\":\"NIL\"}", "serverId is empty"}, {"{\"server_id\":\"s1\",\"role_id\":\"\"}", "roleId is empty"}};
        for (String[] session : sessions) {
            RoleDataManager.getInstance().updateRoleData(YzSDK.getMap(new JSONObject(session[0])));
            YzSDK.invoke("platform", "pay", payRequest("{}").toString());
            assertEquals(session[1], awaitResult("pay").getString("msg"));
        }
        // Resetting the session drops the login's account, so role data alone now fails at the
        // account check.
        RoleDataManager.getInstance().reset();
        RoleDataManager.getInstance().updateRoleData(YzSDK.getMap(new JSONObject(ROLE)));
        YzSDK.invoke("platform", "pay", payRequest("{}").toString());
        assertEquals("accountId is empty", awaitResult("pay").getString("msg"));
    }

    @Test
    public void refusedOrdersAndForgedPurchasesFailThePay() throws Exception {
        // With order creation answered by status 0, the pay fails with -10204 and a msg that
        // contains the server's message.
        server.override("/Api/Pays/createOrder", request -> GameServer.status(0, "closed"));
        try {
            YzSDK.invoke("platform", "pay", payRequest("{}").toString());
            JSONObject refused = awaitResult("pay");
            assertEquals(-10204, refused.getInt("code"));
            assertTrue(refused.getString("msg"), refused.getString("msg").contains("closed"));
        } finally {
            server.override("/Api/Pays/createOrder", null);
        }
        ShadowActivity.IntentForResult screen = purchaseScreen(payRequest("{}"));
        // The signature is made over data that holds a purchase token, then the data extra is
        // replaced, so data and signature no longer match.
        Intent forged = paidResult("{\"purchaseToken\":\"token-2\",\"purchaseState\":0}").putExtra("inAppPurchaseData", "{\"purchaseState\":0}");
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, forged);
        JSONObject result = awaitResult("pay");
        assertEquals(-10204, result.getInt("code"));
        // The mismatch fails the pay with -10204 and a message saying local signature verification
        // failed.
        assertEquals("本地签名验证失败", result.getString("msg"));
    }

    @Test
    public void subscriptionsTakeTheirOwnPurchaseScreen() throws Exception {
        // An isSubscription value of "0" in payExtra selects the subscription screen, with request
        // code 3003.
        ShadowActivity.IntentForResult screen = purchaseScreen(payRequest("{\"isSubscription\":\"0\"}"));
        assertEquals(3003, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals(-10206, awaitResult("pay").getInt("code"));
    }

    @Test
    public void changePayWithoutAnotherChannelPaysThroughTheMainOne() throws Exception {
        // A changepay flag at the top level of the request still leads to the 3002 purchase
        // screen.
        assertEquals(3002, purchaseScreen(payRequest("{}").put("changepay", "true")).requestCode);
    }

    @Test
    public void aPGameRunsItsServiceForThePurchase() throws Exception {
        // Setting ispgame in this registry group and running init again turns the PGame mode on.
        Map<String, String> group = SdkPluginRegistry.getInstance().getGroup("com.a.b.f");
        group.put("ispgame", "true");
        try {
            HuaweiPlugin.getInstance().init(activity);
            ShadowActivity.IntentForResult screen = purchaseScreen(payRequest("{}"));
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            // The purchase starts PGameService, and the pay result after the cancel stops it
            // again.
            assertEquals(PGameService.class.getName(), app.getNextStartedService().getComponent().getClassName());
            shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, new Intent());
            awaitResult("pay");
            assertEquals(PGameService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        } finally {
            // The flag is restored and init run again, so later tests pay without the service even
            // if an assertion failed.
            group.put("ispgame", "false");
            HuaweiPlugin.getInstance().init(activity);
        }
        // Creating the service directly registers its notification channel and puts it in the
        // foreground with a notification that has a small icon.
        PGameService service = Robolectric.buildService(PGameService.class).create().get();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("super_sdk_id"));
        assertNotNull(shadowOf(service).getLastForegroundNotification().getSmallIcon());
    }

    @Test
    public void aCrashInsidePayIsReportedAsErrorPay() throws Exception {
        JSONObject settings = ConfigHandler.getInstance().getConfig();
        String channel = settings.getString("channel_id");
        // A channel_id that cannot be parsed as a number makes pay fail with a
        // NumberFormatException; it does not reach the test but is reported to stats as Error:Pay
        // with the exception named in data.
        settings.put("channel_id", "not a number");
        try {
            YzSDK.invoke("platform", "pay", payRequest("{}").toString());
        } finally {
            settings.put("channel_id", channel);
        }
        await("the Error:Pay report", () -> server.requestsTo("/Api/Stats/report").stream()
                .anyMatch(report -> "Error:Pay".equals(report.params.get("event_id"))
                        && report.params.get("data").contains("NumberFormatException")));
    }
}
