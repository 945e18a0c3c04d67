/*
 * Calls the platform module through YzSDK's invoke entry points and checks three things: the JSON
 * results sent back, the plugin hooks written to its log tag, and how invoke changes its answer
 * when a module is forbidden or logging is off. Results are read through the base class's
 * awaitResult and await, because some answers arrive asynchronously. One test changes the module
 * manager's private forbidden set by reflection and restores it in a finally block.
 */
package com.yz.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import stub.advert.AdvertModule;

/** Logout and exit, the plugin's other hooks, and the game's control of the modules. */
public class PlatformCallsTest extends HostTestBase {

    private static String pluginLog() {
        return logOf("com.huawei.plugin.HuaweiPlugin");
    }

    @Test
    public void logoutAndExitAnswerWithTheirResultTypes() throws Exception {
        YzSDK.invoke("platform", "logout", "");
        JSONObject logout = awaitResult("logout");
        // For both calls, code 1 is success and type tells the calls apart: 109 for logout, 105
        // for exit.
        assertEquals(1, logout.getInt("code"));
        assertEquals(109, logout.getInt("type"));
        YzSDK.invoke("platform", "exit", "");
        JSONObject exit = awaitResult("exit");
        assertEquals(1, exit.getInt("code"));
        assertEquals(105, exit.getInt("type"));
        // The ad_exit event is tracked after the exit result arrives, so it is polled for instead
        // of asserted at once.
        await("ad_exit", () -> AdvertModule.TRACKED.stream().anyMatch(event -> "ad_exit".equals(event.get("event_id"))));
        assertEquals(113, YzSDK.invokeInt("platform", "getLogoutType", ""));
    }

    @Test
    public void theOtherHooksReachThePlugin() throws Exception {
        ShadowLog.clear();
        String[] calls = {"openForum", "enterCustomerService", "enterPlatformCenter", "openFloatWindow", "closeFloatWindow",
                "fastLogin", "fastLoginMode2", "upGradeGuest", "onEnterLoginView", "onOpenMainPage",
                "onGameCheckVersionBegin", "onGameCheckVersionEnd", "onGameInitEnd"};
        // Each hook is checked right after its call with no wait, so the plugin must log the call
        // before invoke returns.
        for (String call : calls) {
            YzSDK.invoke("platform", call, "");
            assertTrue(call, pluginLog().contains(call + ";"));
        }
        // None of these features exist here, so every query answers false.
        for (String query : new String[]{"hasForum", "hasCustomerService", "hasPlatformCenter", "hasFloatWindow", "isGuest", "hasFastLogin"}) {
            assertFalse(query, YzSDK.invokeBool("platform", query, ""));
        }
    }

    @Test
    public void invokeConvertsTheModulesAnswerAndRefusesTextThatIsNoObject() throws Exception {
        // The "{}" argument and a null one are both accepted as parameters. The module's integer
        // answer 113 comes back as 113f from invokeFloat and as "113" from invokeString.
        assertEquals(113f, YzSDK.invokeFloat("platform", "getLogoutType", "{}"), 0f);
        assertEquals("113", YzSDK.invokeString("platform", "getLogoutType", null));
        try {
            // "[]" is valid JSON but not an object, so the JSONException reaches the caller.
            YzSDK.invoke("platform", "login", "[]");
            throw new AssertionError("a JSON array was accepted");
        } catch (JSONException expected) {
            // the caller gets the parse error
        }
    }

    @Test
    public void aForbiddenModuleAnswersNothing() throws Exception {
        YzSDK.forbidMoudle("platform");
        // Reflection is used because the test only adds to the forbidden set through YzSDK. The
        // finally block empties it, so the last assert and later tests see the module again.
        Field forbidden = BCoreModuleManager.class.getDeclaredField("mForbidden");
        forbidden.setAccessible(true);
        try {
            // A forbidden module yields the defaults: 0 from invokeInt, null from invokeString,
            // and no message sent to Unity.
            assertEquals(0, YzSDK.invokeInt("platform", "getLogoutType", ""));
            assertNull(YzSDK.invokeString("platform", "getLogoutType", ""));
            YzSDK.invoke("platform", "logout", "");
            assertTrue(UnityPlayer.MESSAGES.isEmpty());
        } finally {
            ((Set<?>) forbidden.get(BCoreModuleManager.getInstance())).clear();
        }
        assertEquals(113, YzSDK.invokeInt("platform", "getLogoutType", ""));
    }

    @Test
    public void openLogSwitchesTheSdksLog() throws Exception {
        YzSDK.openLog(false);
        ShadowLog.clear();
        YzSDK.invoke("platform", "openForum", "");
        // With logging off, not even the plugin's hook writes a line.
        assertFalse(BCoreLog.isEnabled());
        assertTrue(ShadowLog.getLogs().isEmpty());
        YzSDK.openLog(true);
        YzSDK.invoke("platform", "openForum", "");
        assertTrue(pluginLog().contains("openForum;"));
    }

    /**
     * Returns the first ImageView directly under the content view, or null when there is none.
     */
    private ImageView logo() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof ImageView) {
                return (ImageView) child;
            }
        }
        return null;
    }

    @Test
    public void closeSplashTakesTheLogoAwayAndShowLogoPutsItBack() throws Exception {
        assertTrue(logo() != null && logo().getDrawable() != null);
        // closeSplash removes the logo view itself; hiding it would not be enough, since logo()
        // would still find it.
        YzSDK.closeSplash();
        assertNull(logo());
        YzSDK.invoke("platform", "showLogo", "{\"showLogo\":true}");
        assertTrue(logo() != null);
    }
}
