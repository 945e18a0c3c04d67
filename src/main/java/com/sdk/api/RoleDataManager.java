/*
 * Keeps one mutable SessionInfo through a singleton, fills it from the login response and from
 * role data maps, and turns it into flat string maps for stats reports. The login methods set the
 * token, the ticket's user_id and osdk_user_id. updateRoleData and updateExtras add role fields
 * and free-form values, and getStatsData and getSimpleStatsData read them back. Fields go into
 * SessionInfo slots whose setter names differ from the keys, and every reader here uses the same
 * pairing, so the slots must stay matched.
 */
package com.sdk.api;

import android.text.TextUtils;

import com.elvano.sdk.gateway.GameSdkBridge;
import com.elvano.sdk.gateway.SdkContext;
import com.sdk.core.gateway.api.model.SessionInfo;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.repair.RepairOut;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.EncryptUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class RoleDataManager {
    /**
     * reset() replaces this object rather than clearing it. A SessionInfo obtained from getInfo()
     * before a reset keeps the old data.
     */
    private SessionInfo info = new SessionInfo();

    RoleDataManager() {
    }

    public static final RoleDataManager getInstance() {
        return RoleDataManagerHolder.INSTANCE;
    }

    public void updateFromLoginJson(String json) {
        JSONObject response = JsonUtils.parseObject(json);
        if (response == null) {
            return;
        }
        // The token is stored before the ticket is decoded, so a bad ticket leaves the new token
        // beside the previous role id and extra.
        this.info.setToken(response.getString("data"));
        // the ticket is a Base64-encoded JSON object
        JSONObject ticket = JsonUtils.parseObject(EncryptUtils.deBase64fromString(response.getString("osdk_ticket")));
        if (ticket == null) {
            return;
        }
        this.info.setRoleId(ticket.getString("user_id"));
        this.info.setExtra(ticket.getString("osdk_user_id"));
    }

    public void updateRoleData(Map<String, Object> map) {
        if (map == null) {
            BCoreLog.d("data params is null, update failed");
            return;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            // Keys are remapped onto SessionInfo slots: role_id to RoleName, role_name to
            // ServerName, level to AccountName, server_id to UserId, and server_name to ServerId.
            // getStatsData and PayTask read them back through the matching getters. Any other key
            // becomes a plain value.
            if ("role_id".equals(key)) {
                this.info.setRoleName(StringUtil.toString(entry.getValue()));
                continue;
            }
            if ("role_name".equals(key)) {
                this.info.setServerName(StringUtil.toString(entry.getValue()));
                continue;
            }
            if ("level".equals(key)) {
                this.info.setAccountName(StringUtil.toString(entry.getValue()));
                continue;
            }
            if ("server_id".equals(key)) {
                this.info.setUserId(StringUtil.toString(entry.getValue()));
                continue;
            }
            if ("server_name".equals(key)) {
                this.info.setServerId(StringUtil.toString(entry.getValue()));
                continue;
            }
            this.info.putValue(key, StringUtil.toString(entry.getValue()));
        }
    }

    public SessionInfo getInfo() {
        return this.info;
    }

    /**
     * There is no null check, so a null map throws NullPointerException. Unlike updateRoleData,
     * every key, even role_id or level, is stored as a plain value without remapping.
     */
    public void updateExtras(Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            this.info.putValue(entry.getKey(), StringUtil.toString(entry.getValue()));
        }
    }

    public void reset() {
        this.info = new SessionInfo();
    }

    /**
     * Sets the same fields as updateFromLoginJson, but from an already parsed map. A missing data,
     * user_id or osdk_user_id key throws NullPointerException from toString, and any fields set
     * before it stay set.
     */
    public void updateLoginInfo(Map<String, Object> map) {
        this.info.setToken(map.get("data").toString());
        this.info.setRoleId(map.get("user_id").toString());
        this.info.setExtra(map.get("osdk_user_id").toString());
    }

    public Map<String, String> getStatsData() {
        HashMap<String, String> stats = new HashMap<String, String>();
        // Null slots become empty strings, so every key is always present. The op ids below
        // default to "0" instead.
        stats.put("server_id", this.info.getUserId() == null ? "" : this.info.getUserId());
        stats.put("account", this.info.getRoleId() == null ? "" : this.info.getRoleId());
        stats.put("role_id", this.info.getRoleName() == null ? "" : this.info.getRoleName());
        stats.put("role_name", this.info.getServerName() == null ? "" : this.info.getServerName());
        stats.put("role_level", this.info.getAccountName() == null ? "" : this.info.getAccountName());
        stats.put("os_config_id", ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""));
        stats.put("channel_id", AppUtils.getChannelId());
        stats.put("framework_version", SdkContext.getInstance().getModuleVersion());
        stats.put("game_id", ConfigHandler.getInstance().getConfigInfo("yz_game_id", ""));
        Map<String, Object> valueParams = new HashMap<String, Object>();
        valueParams.put("key", "opid");
        // The same valueParams map is reused: its key changes from opid to opgameid between the
        // two invocations, and a null result becomes "0".
        Object opId = RepairOut.invoke("com.elvano.bcore.module.elvano.ElvanoModule", "getValue", valueParams);
        stats.put("op_id", opId == null ? "0" : opId.toString());
        valueParams.put("key", "opgameid");
        Object opGameId = RepairOut.invoke("com.elvano.bcore.module.elvano.ElvanoModule", "getValue", valueParams);
        stats.put("op_game_id", opGameId == null ? "0" : opGameId.toString());
        String vipGrade = this.info.getValue("vip_grade", "");
        // An empty vip_grade falls back to the vip extra, e.g. extras {vip=3} with no vip_grade
        // give vip_grade 3.
        stats.put("vip_grade", TextUtils.isEmpty(vipGrade) ? this.info.getValue("vip", "") : vipGrade);
        stats.put("login_sdk_id", GameSdkBridge.getInstance().getLoginSdkId());
        stats.put("osdk_game_id", ConfigHandler.getInstance().getConfigInfo("osdk_game_id", ""));
        BCoreLog.v("getStatsData: " + stats);
        return stats;
    }

    /**
     * Lighter variant with only the three role keys, plus op_id and gameid taken from
     * ConfigHandler instead of the invocation path. The log label is the same as getStatsData's.
     */
    public Map<String, String> getSimpleStatsData() {
        HashMap<String, String> stats = new HashMap<String, String>();
        stats.put("server_id", this.info.getUserId() == null ? "" : this.info.getUserId());
        stats.put("account", this.info.getRoleId() == null ? "" : this.info.getRoleId());
        stats.put("role_id", this.info.getRoleName() == null ? "" : this.info.getRoleName());
        String gameId = ConfigHandler.getInstance().getGameId();
        stats.put("op_id", ConfigHandler.getInstance().getOpId());
        stats.put("gameid", gameId);
        BCoreLog.v("getStatsData: " + stats);
        return stats;
    }
}
