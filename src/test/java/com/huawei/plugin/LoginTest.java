/*
 * Drives login end to end through the Unity bridge and checks what Unity, the session and the game
 * server each see. A successful login is checked for the ticket handed to Unity, the session's
 * role id and extra, the game id header on the verify request, and the later ad and risk reports.
 * Sign-in failures are fed in at SignInFailureListener and through the sign-in screen's result.
 * Server refusals come from overriding the verify path on the shared game server, which the @After
 * hook undoes.
 */
package com.huawei.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elvano.bcore.base.BCoreUrls;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.api.client.Status;
import com.sdk.api.RoleDataManager;
import com.sdk.core.gateway.api.model.SessionInfo;
import com.yz.unity.HostTestBase;
import com.yz.unity.YzSDK;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.advert.AdvertModule;
import stub.risk.RiskModule;
import stub.server.GameServer;

/** Login through HMS sign-in and the game server's verification. */
public class LoginTest extends HostTestBase {

    @After
    public void restoreServer() {
        // Passing null removes the override, so a refusal set by one test does not shape the next
        // test's login.
        server.override(BCoreUrls.LOGIN_VERIFY_PATH, null);
    }

    @Test
    public void loginReachesUnityWithTheServersTicket() throws Exception {
        // The empty argument asks for a login with no parameters; the answer arrives later as a
        // message to Unity, which awaitResult picks out by function name.
        YzSDK.invoke("platform", "login", "");
        JSONObject result = awaitResult("login");
        assertEquals(1, result.getInt("code"));
        // The login result's data field is itself a JSON string, the server's verify reply, and
        // that reply's own data field is the ticket the session stores as its token.
        JSONObject reply = new JSONObject(result.getString("data"));
        SessionInfo session = RoleDataManager.getInstance().getInfo();
        assertEquals(reply.getString("data"), session.getToken());
        assertEquals(PlayersClientImpl.PLAYER_ID, session.getRoleId());
        // The extra is the player id with the "osdk-" prefix; the risk report below uses the same
        // value as its account.
        assertEquals("osdk-" + PlayersClientImpl.PLAYER_ID, session.getExtra());
        // The first recorded verify request must carry the game id header, the same 1001 that the
        // agreement fetch sends as game_id.
        assertEquals("1001", server.requestsTo(BCoreUrls.LOGIN_VERIFY_PATH).get(0).headers.get("x-game-id"));
        // The ad event and the risk report are sent after the login result, off the test thread,
        // so both are polled for rather than checked at once.
        await("ad_login and the risk report", () -> !RiskModule.REPORTED.isEmpty()
                && AdvertModule.TRACKED.stream().anyMatch(event -> "ad_login".equals(event.get("event_id"))));
        Map<String, Object> risk = RiskModule.REPORTED.get(0);
        assertEquals("127.0.0.1", risk.get("token_ip"));
        assertEquals("osdk-" + PlayersClientImpl.PLAYER_ID, risk.get("account"));
    }

    /** The sign-in screen's result, as the host activity receives it under request code 3000. */
    private JSONObject signInScreenAnswers(Intent data) throws Exception {
        // The next activity started for a result must be the sign-in screen with request code
        // 3000; any other screen started first makes the check fail.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3000, screen.requestCode);
        // Delivering RESULT_OK with the given intent makes the plugin read the
        // HUAWEIID_SIGNIN_RESULT extra, and its verdict reaches Unity as another login result.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, data);
        return awaitResult("login");
    }

    @Test
    public void failedSignInsReachUnityAsLoginFailures() throws Exception {
        HuaweiPlugin plugin = HuaweiPlugin.getInstance();
        // A plain exception, not an ApiException, ends the login at once with code -10104 and
        // opens no screen.
        new SignInFailureListener(plugin).onFailure(new IllegalStateException("no account"));
        assertEquals(-10104, awaitResult("login").getInt("code"));

        // An ApiException with status 2001 does not fail the login by itself; it opens the sign-in
        // screen, whose answer then decides the result.
        new SignInFailureListener(plugin).onFailure(new ApiException(new Status(2001, "not signed in", null)));
        // A status code of 2012 in the screen's result counts as a refused sign-in.
        JSONObject refused = signInScreenAnswers(new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{\"status\":{\"statusCode\":2012}}"));
        assertEquals(-10104, refused.getInt("code"));
        assertEquals("signIn failed", refused.getString("msg"));

        // startSignIn opens the screen directly; an answer without the result extra gives the
        // "signIn result is empty" message.
        plugin.startSignIn();
        assertEquals("signIn result is empty", signInScreenAnswers(new Intent()).getString("msg"));

        plugin.startSignIn();
        // A truncated JSON string in the extra cannot be parsed, which is answered with its own
        // message instead of escaping as an exception.
        JSONObject unreadable = signInScreenAnswers(new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{status"));
        assertEquals("Failed to convert json from signInResult", unreadable.getString("msg"));

        plugin.startSignIn();
        // Status code 0 counts as a successful sign-in, so the login goes on to the server and
        // ends with code 1.
        assertEquals(1, signInScreenAnswers(new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{\"status\":{\"statusCode\":0}}")).getInt("code"));
    }

    @Test
    public void refusedVerificationsReachUnityWithTheServersStatus() throws Exception {
        // GameServer.status builds a reply with the given code and message; code 0 from the verify
        // path reaches Unity as the login's code and msg unchanged.
        server.override(BCoreUrls.LOGIN_VERIFY_PATH, request -> GameServer.status(0, "token expired"));
        YzSDK.invoke("platform", "login", "");
        JSONObject expired = awaitResult("login");
        assertEquals(0, expired.getInt("code"));
        assertEquals("token expired", expired.getString("msg"));

        // A 429 status also reaches Unity as its code, and additionally posts a toast asking the
        // player to retry later.
        server.override(BCoreUrls.LOGIN_VERIFY_PATH, request -> GameServer.status(429, "slow down"));
        YzSDK.invoke("platform", "login", "");
        assertEquals(429, awaitResult("login").getInt("code"));
        // The toast is posted to the main looper, so idling it for zero time runs the pending work
        // before the toast text is read.
        idle(java.time.Duration.ZERO);
        assertEquals("请求过于频繁，请稍后再试", ShadowToast.getTextOfLatestToast());

        // Clearing the recorded requests leaves only reports sent from here on for the search
        // below.
        server.requests.clear();
        // A reply with no fields is treated as a failed verification: Unity gets code -123 and a
        // LoginVerifyFailed report goes to the stats endpoint.
        server.override(BCoreUrls.LOGIN_VERIFY_PATH, request -> new JSONObject());
        YzSDK.invoke("platform", "login", "");
        assertEquals(-123, awaitResult("login").getInt("code"));
        await("the LoginVerifyFailed monitor report", () -> server.requestsTo("/Api/Stats/report").stream()
                .anyMatch(report -> report.params.get("data").contains("LoginVerifyFailed")));
        // None of the three failed verifications in this test produced a risk report.
        assertTrue(RiskModule.REPORTED.isEmpty());
    }
}
