/*
 * Finishes the login once the current player has been fetched after sign-in. It stores the player
 * on the plugin, builds the check-sign JSON from the player's sign timestamp, id, level and sign,
 * and passes that JSON to PluginTools.loginVerify. It then shows the floating buoy, checks owned
 * consumables, restores and restarts the play timer with the game id, and sends GAMEBEGIN.
 */
package com.huawei.plugin;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.su.platform.utils.PluginTools;
import com.elvano.su.platform.utils.StatisticsTimeHelper;

import org.json.JSONObject;

class PlayerLoginListener implements OnSuccessListener<Player> {
    final HuaweiPlugin plugin;

    PlayerLoginListener(HuaweiPlugin plugin) {
        this.plugin = plugin;
    }

    public void onPlayerLoaded(Player player) {

        String displayName = player.getDisplayName();

        String playerId = player.getPlayerId();
        int playerLevel = player.getLevel();
        String signTs = player.getSignTs();
        String playerSign = player.getPlayerSign();

        // Stored first, because reportEvent at the end returns early while currentPlayer is null.
        plugin.currentPlayer = player;
        BCoreLog.d("display:" + displayName + "\n" + "playerId:" + playerId + "\n" + "playerLevel:" + playerLevel
                + "\n" + "timestamp:" + signTs
                + "\n" + "playerSign:" + playerSign);
        // The level is sent as text; for example, level 3 becomes "3".
        JSONObject jsonObject = PaymentApi.buildCheckSignJson(signTs, playerId, String.valueOf(playerLevel), playerSign);
        BCoreLog.d("华为拼接登录参数：|" + jsonObject.toString());
        Games.getBuoyClient(plugin.activity).showFloatWindow();
        PluginTools.loginVerify("", jsonObject);
        plugin.queryOwnedPurchases();
        // restore is called before start on every login, and start is given the game id read from
        // bcore_config.json.
        StatisticsTimeHelper.getInstance().restore();
        StatisticsTimeHelper.getInstance().start(plugin.activity, plugin.getGameId());
        plugin.reportEvent("GAMEBEGIN");
    }

    @Override
    public void onSuccess(Player player) {
        onPlayerLoaded(player);
    }
}
