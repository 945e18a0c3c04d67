/* Stand-in for Unity's player (not the engine): it prints each message sent to the game and keeps it. */
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    /** Every message received, as {gameObject, method, message}. */
    public static final List<String[]> MESSAGES = new CopyOnWriteArrayList<String[]>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        MESSAGES.add(new String[]{gameObject, method, message});
        System.out.println("UnitySendMessage(" + gameObject + ", " + method + "): " + message);
    }
}
