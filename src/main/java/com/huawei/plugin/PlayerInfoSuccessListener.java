/*
 * Receives the player's extra info and logs its real-name, adult, id and duration fields. When the
 * player is not an adult, it sets the age in the StatisticsTimeHelper singleton to "17". Adult
 * players cause no further action, and a null result only logs that the info is empty.
 */
package com.huawei.plugin;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.su.platform.utils.StatisticsTimeHelper;

class PlayerInfoSuccessListener implements OnSuccessListener<PlayerExtraInfo> {
    final HuaweiPlugin manager;

    PlayerInfoSuccessListener(HuaweiPlugin plugin) {
        this.manager = plugin;
    }

    @Override
    public void onSuccess(PlayerExtraInfo playerExtraInfo) {
        handlePlayerInfo(playerExtraInfo);
    }

    public void handlePlayerInfo(PlayerExtraInfo playerExtraInfo) {
        if (playerExtraInfo != null) {
            BCoreLog.d("IsRealName: " + playerExtraInfo.getIsRealName() + ", IsAdult: " + playerExtraInfo.getIsAdult() + ", PlayerId: " + playerExtraInfo.getPlayerId() + ", PlayerDuration: " + playerExtraInfo.getPlayerDuration());
            if (!playerExtraInfo.getIsAdult()) {
                StatisticsTimeHelper.getInstance().setAge("17");
                return;
            }
            return;
        }
        BCoreLog.d("Player extra info is empty.");
    }
}
