/* Stand-in for the HMS SDK (not the real library): only what this plugin calls, doing plain local work. */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;

public interface PlayersClient {
    Task<Player> getCurrentPlayer();

    Task<String> submitPlayerEvent(String playerId, String eventId, String eventType);

    Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId);
}
