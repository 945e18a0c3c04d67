/*
 * Keeps the player's play time and age in the app's preferences: start opens a play session for
 * the game, enterGame adds the time since the last mark to the stored total, restore reads that
 * total back, and setAge stores the age the channel reports.
 */
package com.elvano.su.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class StatisticsTimeHelper {
    private static final StatisticsTimeHelper INSTANCE = new StatisticsTimeHelper();

    private SharedPreferences prefs;
    private long markMillis;
    private long playMillis;

    public static StatisticsTimeHelper getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        prefs = activity.getSharedPreferences("statistics_time", Context.MODE_PRIVATE);
    }

    public void restore() {
        if (prefs != null) {
            playMillis = prefs.getLong("play_millis", 0L);
        }
    }

    public void start(Activity activity, String gameId) {
        if (prefs == null) {
            init(activity);
        }
        markMillis = System.currentTimeMillis();
        prefs.edit().putString("game_id", gameId).apply();
    }

    public void enterGame() {
        if (prefs == null || markMillis == 0L) {
            return;
        }
        long now = System.currentTimeMillis();
        playMillis += now - markMillis;
        markMillis = now;
        prefs.edit().putLong("play_millis", playMillis).apply();
    }

    public void setAge(String age) {
        if (prefs != null) {
            prefs.edit().putString("age", age).apply();
        }
    }
}
