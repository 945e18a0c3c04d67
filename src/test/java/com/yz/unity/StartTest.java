/*
 * Checks that the SDK starts through its application and init. It verifies the init result
 * reaching Unity and the opening advert event, the resending of the init result until Unity
 * confirms it, the check for a newer version, and the application's start reaching the plugin and
 * the AGConnect settings.
 */
package com.yz.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elvano.bcore.base.BCoreLog;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.sdk.bridge.SdkApplication;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stub.advert.AdvertModule;

/** The SDK starts with its application, answers init and checks the version. */
public class StartTest extends HostTestBase {

    @Test
    public void initReachesUnityAndOpensTheAdvert() {
        // initResult is the init answer captured by the base class before each test.
        assertEquals(1, initResult.optInt("code"));
        assertEquals("ad_open", AdvertModule.TRACKED.get(0).get("event_id"));
    }

    @Test
    public void initResultIsResentUntilUnityConfirmsIt() throws Exception {
        newUnityProcess();
        YzSDK.init(activity);
        idle(java.time.Duration.ofSeconds(2));
        // Two or more init messages show the result was sent again while Unity had not yet
        // confirmed it.
        await("a resent init", () -> UnityPlayer.MESSAGES.stream().filter(m -> m[2].contains("\"init\"")).count() >= 2);
        YzSDK.setReceiveCallBack();
        // The first pause lets any send already under way finish. The count must then stay the
        // same over the next 300 ms, which proves the resends stopped.
        Thread.sleep(200);
        int received = UnityPlayer.MESSAGES.size();
        Thread.sleep(300);
        assertEquals(received, UnityPlayer.MESSAGES.size());
    }

    @Test
    public void checkVersionAfterInitFindsNoUpdate() throws Exception {
        YzSDK.invoke("platform", "checkVersion", "");
        JSONObject result = awaitResult("checkVersion");
        assertEquals(1, result.getInt("code"));
        // Type 101 marks the checkVersion result, and code 1 here means no update was found.
        assertEquals(101, result.getInt("type"));
    }

    @Test
    public void applicationStartReachesThePluginAndAgConnect() {
        BCoreLog.setEnabled(true);
        ShadowLog.clear();
        // Clearing the application first means the assertSame below proves onCreate set it again.
        HuaweiMobileServicesUtil.setApplication(null);
        SdkApplication application = new SdkApplication();
        application.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        application.onCreate();
        String pluginLog = logOf("com.huawei.plugin.HuaweiPlugin");
        assertTrue(pluginLog, pluginLog.contains("attachBaseContext;"));
        assertTrue(pluginLog, pluginLog.contains("applicationOnCreate;"));
        assertSame(RuntimeEnvironment.getApplication(), HuaweiMobileServicesUtil.getApplication());
        // getString walks the nested JSON keys of "client/app_id", split on "/", and returns ""
        // for a missing key, so this reads the app id from the loaded config.
        assertEquals("100000001", AGConnectInstance.getInstance().getString("client/app_id"));
    }
}
