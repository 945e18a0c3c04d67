/* Stand-in for the HMS SDK (not the real library): only what this plugin calls, doing plain local work. */
package com.huawei.hms.jos.games;

/** The games service's floating buoy over the game: shown or hidden. */
public class BuoyClient {
    private static volatile boolean shown;

    public void showFloatWindow() {
        shown = true;
    }

    public void hideFloatWindow() {
        shown = false;
    }

    public static boolean isShown() {
        return shown;
    }
}
