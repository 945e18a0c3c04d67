package com.yz.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.yz.unity.YzSDK;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.GameServer;

/**
 * The Unity-host example, run under Robolectric: the host activity starts, Unity binds its
 * receiver and starts the SDK, then confirms the init result once it has arrived. The Unity
 * stand-in prints every message it receives (init, then the version check).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        GameServer.start();
        UnityHostActivity activity = Robolectric.buildActivity(UnityHostActivity.class).setup().get();
        YzSDK.setGameObject("SDKReceiver", "OnSdkCallback");
        YzSDK.init(activity);
        boolean initArrived = false;
        boolean versionChecked = false;
        for (int i = 0; i < 100 && !versionChecked; i++) {
            // the host's main loop: the plugin starts HMS 2 s after init
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            for (String[] message : UnityPlayer.MESSAGES) {
                initArrived |= message[2].contains("\"methodName\":\"init\"");
                versionChecked |= message[2].contains("\"methodName\":\"checkVersion\"");
            }
            if (initArrived) {
                YzSDK.setReceiveCallBack();
            }
        }
        System.out.println(initArrived && versionChecked ? "example done" : "example: no init result arrived");
    }
}
