/*
 * Drives the host activity through its lifecycle with Robolectric and checks that each event
 * reaches the plugin. The effects are read from three places: the buoy's visibility, the player
 * events the game submits, and the lines the plugin's log tag writes.
 */
package com.yz.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.sdk.gateway.SdkContext;
import com.huawei.hms.jos.games.BuoyClient;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.sdk.bridge.SuperSdkBridge;
import com.yz.example.UnityHostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The host activity's lifecycle reaches the plugin's hooks. */
public class LifecycleTest extends HostTestBase {

    @Test
    public void pauseAndResumeHideAndShowTheBuoyAndReportThePlayersGame() throws Exception {
        // The login has to finish before the pause, so that the player events below have a
        // logged-in player.
        YzSDK.invoke("platform", "login", "");
        awaitResult("login");
        // Clearing the events left over from login means the count of 2 below holds only what
        // pause and resume submitted.
        PlayersClientImpl.SUBMITTED_EVENTS.clear();
        host.pause();
        assertFalse(BuoyClient.isShown());
        host.resume();
        assertTrue(BuoyClient.isShown());
        assertEquals(2, PlayersClientImpl.SUBMITTED_EVENTS.size());
        // The order is fixed: the pause submits GAMEEND first, and the resume then submits
        // GAMEBEGIN.
        assertTrue(PlayersClientImpl.SUBMITTED_EVENTS.get(0).startsWith("GAMEEND:"));
        assertTrue(PlayersClientImpl.SUBMITTED_EVENTS.get(1).startsWith("GAMEBEGIN:"));
    }

    @Test
    public void theOtherActivityEventsReachThePluginsHooks() {
        // Clearing the log first means the hook names found below come only from this test's
        // events.
        ShadowLog.clear();
        host.pause().stop().restart().resume();
        host.newIntent(new Intent("again"));
        host.configurationChange(new Configuration());
        host.saveInstanceState(new Bundle());
        // The activity is only built, not created; it is just a distinct object to hand to
        // resetActivity2.
        UnityHostActivity next = Robolectric.buildActivity(UnityHostActivity.class).get();
        SuperSdkBridge.getInstance().resetActivity2(next);
        // Request code 42 is one no module claims, so BCore logs it as unknown.
        SuperSdkBridge.getInstance().onActivityResult2(42, 0, null);
        host.pause().stop().destroy();
        String hooks = logOf("com.huawei.plugin.HuaweiPlugin");
        for (String hook : new String[]{"onStopGame", "onRestartGame", "onStartGame", "onNewIntent", "onConfigurationChanged",
                "onSaveInstanceState", "setActivity", "onActivityResult", "onDestroy"}) {
            // The trailing ";" keeps a hook name from matching as a mere prefix of a longer logged
            // name.
            assertTrue(hook + " in " + hooks, hooks.contains(hook + ";"));
        }
        assertTrue(logOf("BCore").contains("unknown requestCode in onActivityResult;"));
        // resetActivity2 must have moved the SDK context to the new activity.
        assertSame(next, SdkContext.getInstance().getActivity());
    }
}
