/*
 * Handles a successful player-event submission whose eventName was captured at construction. For
 * GAMEBEGIN it parses the JSON response, stores its transactionId in the plugin's shared eventUid,
 * then asks the plugin to fetch extra player info with the same PlayersClient. Every event ends by
 * logging the returned string.
 */
package com.huawei.plugin;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.jos.games.PlayersClient;
import com.elvano.bcore.base.BCoreLog;

import org.json.JSONException;
import org.json.JSONObject;

class PlayerEventSuccessListener implements OnSuccessListener<String> {
    final String eventName;
    final PlayersClient playersClient;
    final HuaweiPlugin manager;

    PlayerEventSuccessListener(HuaweiPlugin plugin, String eventName, PlayersClient playersClient) {
        this.manager = plugin;
        this.eventName = eventName;
        this.playersClient = playersClient;
    }

    @Override
    public void onSuccess(String result) {
        handleResponse(result);
    }

    public void handleResponse(String result) {
        if ("GAMEBEGIN".equals(this.eventName)) {
            try {
                JSONObject jsResult = new JSONObject(result);
                this.manager.eventUid = jsResult.getString("transactionId");
                BCoreLog.d("sessionId===" + this.manager.eventUid);
                this.manager.fetchPlayerExtraInfo(this.playersClient);
            } catch (JSONException exception) {
                BCoreLog.d("parse jsonArray meet json exception");
                return;
            }
        }
        BCoreLog.d("submitPlayerEvent traceId: " + result);
    }
}
