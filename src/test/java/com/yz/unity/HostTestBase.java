package com.yz.unity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.sdk.api.RoleDataManager;
import com.sdk.bridge.SuperSdkBridge;
import com.unity3d.player.UnityPlayer;
import com.yz.example.UnityHostActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stub.advert.AdvertModule;
import stub.risk.RiskModule;
import stub.server.GameServer;

/**
 * Starts the game as Unity does, on the host activity of the example: setGameObject, init, the
 * init result, setReceiveCallBack. Every test begins with a new Unity process and an empty session.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {
    protected GameServer server;
    protected ActivityController<UnityHostActivity> host;
    protected UnityHostActivity activity;
    protected JSONObject initResult;

    @Before
    public void startGame() throws Exception {
        server = GameServer.start();
        server.requests.clear();
        UnityPlayer.MESSAGES.clear();
        AdvertModule.TRACKED.clear();
        RiskModule.REPORTED.clear();
        PlayersClientImpl.SUBMITTED_EVENTS.clear();
        RoleDataManager.getInstance().reset();
        host = Robolectric.buildActivity(UnityHostActivity.class).setup();
        activity = host.get();
        newUnityProcess();
        YzSDK.setGameObject("SDKReceiver", "OnSdkCallback");
        YzSDK.init(activity);
        idle(Duration.ofSeconds(2));
        initResult = awaitResult("init");
        YzSDK.setReceiveCallBack();
        UnityPlayer.MESSAGES.clear();
    }

    /** Unity's confirmation of the init result belongs to one process; a new one has none. */
    protected static void newUnityProcess() throws Exception {
        Field confirmed = YzSDK.class.getDeclaredField("isReceiveInitCallBack");
        confirmed.setAccessible(true);
        confirmed.set(null, false);
        Field agreementTracked = SuperSdkBridge.class.getDeclaredField("checkPAStatusCode");
        agreementTracked.setAccessible(true);
        agreementTracked.set(SuperSdkBridge.getInstance(), 0);
    }

    protected static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Takes the first platform result of this function that Unity received, waiting up to 10 s. */
    protected static JSONObject awaitResult(String funcName) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String[] message : UnityPlayer.MESSAGES) {
                JSONObject json = new JSONObject(message[2]);
                if ("platform".equals(json.getString("moduleName")) && funcName.equals(json.getString("methodName"))) {
                    UnityPlayer.MESSAGES.remove(message);
                    return new JSONObject(json.getString("result"));
                }
            }
            Thread.sleep(20);
        }
        fail("Unity received no platform/" + funcName);
        return null;
    }

    /** The messages logged under this tag, each followed by ';'. */
    protected static String logOf(String tag) {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            log.append(item.msg).append(';');
        }
        return log.toString();
    }

    /** Waits up to 10 s for a condition that other threads bring about. */
    protected static void await(String what, java.util.function.BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
