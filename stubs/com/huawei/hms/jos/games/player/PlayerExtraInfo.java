/* Stand-in for the HMS SDK (not the real library): only what this plugin calls, doing plain local work. */
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {
    private final String playerId;
    private final boolean isAdult;
    private final long playerDuration;

    public PlayerExtraInfo(String playerId, boolean isAdult, long playerDuration) {
        this.playerId = playerId;
        this.isAdult = isAdult;
        this.playerDuration = playerDuration;
    }

    public boolean getIsRealName() {
        return true;
    }

    public boolean getIsAdult() {
        return isAdult;
    }

    public String getPlayerId() {
        return playerId;
    }

    public long getPlayerDuration() {
        return playerDuration;
    }
}
