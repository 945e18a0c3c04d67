/*
 * Checks the order recovery that starts when a role enters the game, the order finish check, and
 * the purchase-state lookups. Each test logs in first; onEnterGame then starts a repeating query
 * of the order list, and paid orders it returns reach Unity as pay results and are finished at the
 * server one a second. Owned purchases are verified at the server when the host activity resumes.
 * ServerApi.checkOrderFinished answers only in the BCore log, so finishCheckLog reads the answer
 * from there. The @After hook drops any override of the order list path.
 */
package com.huawei.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.iap.OwnedPurchases;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.sdk.api.ServerApi;
import com.yz.unity.HostTestBase;
import com.yz.unity.YzSDK;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import stub.server.GameServer;

/** Order recovery and the order finish check: paid orders reach the game, purchase states answer. */
public class OrderRecoveryTest extends HostTestBase {
    /**
     * Path of the order list query; the repeat test counts requests sent to it.
     */
    static final String ORDER_LIST = "/Api/Enquiry/getOrderList_C";
    /**
     * The same player id the login stores as role id, so orders recorded for it are found by the
     * query after login.
     */
    static final String ACCOUNT = PlayersClientImpl.PLAYER_ID;

    @Before
    public void login() throws Exception {
        // Orders are looked up per account, so a logged-in session must exist before onEnterGame
        // starts the recovery.
        YzSDK.invoke("platform", "login", "");
        awaitResult("login");
    }

    @After
    public void restoreServer() {
        server.override(ORDER_LIST, null);
    }

    /**
     * Runs the finish check for one order and returns the first BCore log line that starts with
     * "orderFinishCheck: status".
     */
    private static String finishCheckLog(String orderId) throws Exception {
        // Clearing the log first keeps a line from an earlier check from being returned for this
        // order.
        ShadowLog.clear();
        ServerApi.checkOrderFinished(orderId, ACCOUNT);
        // A one-element array lets the lambda hand the matched line out; the assignment sits
        // inside the match and is non-null whenever the prefix matched, so it never changes the
        // result.
        String[] line = new String[1];
        await("the finish check", () -> ShadowLog.getLogsForTag("BCore").stream()
                .anyMatch(item -> item.msg.startsWith("orderFinishCheck: status") && (line[0] = item.msg) != null));
        return line[0];
    }

    @Test
    public void aPaidOrderTheGameDidNotGetReachesItAndIsFinished() throws Exception {
        // The server now lists ORDER-1 as paid for the account but not yet finished.
        server.recordPaidOrder(ACCOUNT, "ORDER-1");
        YzSDK.invoke("platform", "onEnterGame", PayTest.ROLE);
        // The recovered order reaches Unity as an ordinary pay result whose msg is a JSON string
        // holding the orderId.
        JSONObject paid = awaitResult("pay");
        assertEquals(1, paid.getInt("code"));
        assertEquals("ORDER-1", new JSONObject(paid.getString("msg")).getString("orderId"));
        // The finish request is sent after delivery and off the test thread, so it is polled for.
        await("the order's finish", () -> !server.requestsTo("/Api/Enquiry/finishOrder_C").isEmpty());
        assertEquals("orderFinishCheck: status=1, msg=finished", finishCheckLog("ORDER-1"));
        // An order the server never recorded reports status 0, while the finished ORDER-1 above
        // reports status 1.
        assertEquals("orderFinishCheck: status=0, msg=not finished", finishCheckLog("ORDER-2"));
    }

    @Test
    public void severalOrdersAreFinishedOneASecond() throws Exception {
        server.recordPaidOrder(ACCOUNT, "ORDER-A");
        server.recordPaidOrder(ACCOUNT, "ORDER-B");
        YzSDK.invoke("platform", "onEnterGame", PayTest.ROLE);
        awaitResult("pay");
        // Each recovered order produces its own pay result.
        awaitResult("pay");
        // At first only one finish has been sent; the second is held on the main looper.
        await("the first finish", () -> server.requestsTo("/Api/Enquiry/finishOrder_C").size() == 1);
        // Advancing the main looper's clock by one second releases the second finish, which shows
        // the one-second spacing.
        idle(Duration.ofSeconds(1));
        await("the second finish", () -> server.requestsTo("/Api/Enquiry/finishOrder_C").size() == 2);
    }

    @Test
    public void theOrderQueryRepeatsAfterItsDelayUntilTheServerSaysStop() throws Exception {
        YzSDK.invoke("platform", "onEnterGame", PayTest.ROLE);
        // The first query goes out when the role enters the game.
        await("the first query", () -> server.requestsTo(ORDER_LIST).size() == 1);
        idle(Duration.ofSeconds(10));
        // Ten seconds of looper time after the first query no second one has gone out, and one
        // more second brings it, so the repeat delay lies between ten and eleven seconds.
        assertEquals(1, server.requestsTo(ORDER_LIST).size());
        idle(Duration.ofSeconds(1));
        assertEquals(2, server.requestsTo(ORDER_LIST).size());
        // A -999 status tells the recovery to stop; the query that receives this reply is still
        // recorded.
        server.override(ORDER_LIST, request -> GameServer.status(-999, "stop"));
        idle(Duration.ofSeconds(13));
        // Within thirteen more seconds exactly one further query, the one answered with stop, is
        // sent.
        assertEquals(3, server.requestsTo(ORDER_LIST).size());
        idle(Duration.ofMinutes(5));
        // Five minutes later there is still no further query, so the stop reply ended the
        // repetition.
        assertEquals(3, server.requestsTo(ORDER_LIST).size());
    }

    @Test
    public void ownedPurchasesAreVerifiedAtTheServerWhenTheGameResumes() throws Exception {
        String good = new JSONObject().put("productId", "gold60").put("purchaseToken", "owned-1").put("purchaseState", 0).toString();
        String forged = new JSONObject().put("productId", "gold60").put("purchaseToken", "owned-2").put("purchaseState", 0).toString();
        OwnedPurchases.add(0, good, PayTest.storeSignature(good));
        // Both purchases are owned, but the second carries the signature made for the first, so
        // its data and signature do not match.
        OwnedPurchases.add(0, forged, PayTest.storeSignature(good));
        // Pausing and resuming the host activity triggers the owned purchase check.
        host.pause();
        host.resume();
        // Only the correctly signed purchase is consumed, leaving one owned, and only one Iap
        // verify request reaches the server.
        await("the owned purchase's consumption", () -> PayTest.ownedPurchases() == 1);
        assertEquals(1, server.requestsTo("/Api/ExternalInterface/Iap").size());
        // The mismatched purchase is consumed by hand so that it is no longer owned in later
        // tests.
        PayTest.consume("owned-2");
    }

    @Test
    public void purchaseStateAnswersForTheSubscriptionAsked() throws Exception {
        String subscription = new JSONObject().put("productId", "vip-month").put("purchaseToken", "sub-1")
                .put("purchaseState", 0).put("subIsValid", true).toString();
        // Type 2 adds the purchase as a subscription, where the other tests add type 0
        // consumables.
        OwnedPurchases.add(2, subscription, PayTest.storeSignature(subscription));
        // callOtherFunction takes a JSON string naming the method and its params; the answer
        // reaches Unity under the method's name, not under callOtherFunction.
        YzSDK.invoke("platform", "callOtherFunction", "{\"methodName\":\"obtainPurchaseState\",\"params\":\"vip-month\"}");
        JSONObject owned = awaitResult("obtainPurchaseState");
        assertEquals(1, owned.getInt("code"));
        JSONObject state = new JSONObject(owned.getString("msg"));
        assertTrue(state.getBoolean("subIsValid"));
        assertEquals(0, state.getInt("purchaseState"));
        YzSDK.invoke("platform", "callOtherFunction", "{\"methodName\":\"obtainPurchaseState\",\"params\":\"vip-year\"}");
        // A product without an owned subscription answers with subIsValid false and purchaseState
        // 1.
        assertEquals("{\"subIsValid\":false,\"purchaseState\":1}", awaitResult("obtainPurchaseState").getString("msg"));
        YzSDK.invoke("platform", "callOtherFunction", "{\"methodName\":\"obtainPurchaseState\",\"params\":\"\"}");
        // An empty product id is refused with code -10504.
        assertEquals(-10504, awaitResult("obtainPurchaseState").getInt("code"));
        PayTest.consume("sub-1");
        // A method without special handling, openShop here, answers with code 1 and a msg equal to
        // the params it was given.
        YzSDK.invoke("platform", "callOtherFunction", "{\"methodName\":\"openShop\",\"params\":\"{}\"}");
        JSONObject other = awaitResult("openShop");
        assertEquals(1, other.getInt("code"));
        assertEquals("{}", other.getString("msg"));
    }
}
