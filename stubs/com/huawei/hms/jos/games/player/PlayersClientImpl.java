/* Stand-in for the HMS SDK (not the real library): only what this plugin calls, doing plain local work. */
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's one player, signed by this stand-in, and the game events submitted for it: each
 * is recorded as "eventType:eventId" and answered with its eventId as the transactionId.
 */
public class PlayersClientImpl implements PlayersClient {
    public static final String PLAYER_ID = "hms-player-1";
    public static final List<String> SUBMITTED_EVENTS = new CopyOnWriteArrayList<String>();

    @Override
    public Task<Player> getCurrentPlayer() {
        String signTs = String.valueOf(System.currentTimeMillis());
        return Task.forResult(new Player(PLAYER_ID, HuaweiIdAuthService.DEVICE_ACCOUNT, 1, signTs, IapClient.sign(PLAYER_ID + signTs)));
    }

    @Override
    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        SUBMITTED_EVENTS.add(eventType + ":" + eventId);
        return Task.forResult("{\"transactionId\":\"" + eventId + "\"}");
    }

    @Override
    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        return Task.forResult(new PlayerExtraInfo(PLAYER_ID, true, 0L));
    }
}
