/*
 * The session as the plugins see it (SessionInfo.toLegacyInfo). Each slot keeps what its setter
 * was given; SessionInfo hands the level over in the accountName slot and the osdk user id in the
 * extra slot, so getLevel and getOsdkUserId read those. The session's free values are the extras.
 */
package com.sdk.platform.entity;

import com.sdk.core.gateway.api.model.ParamStore;

import java.util.Map;

public class GameRoleInfo extends ParamStore {
    private String roleId;
    private String userId;
    private String serverId;
    private String roleName;
    private String serverName;
    private String accountName;
    private String token;
    private String extra;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getLevel() {
        return accountName;
    }

    public String getOsdkUserId() {
        return extra;
    }

    public Map<String, String> getExtraData() {
        return getValues();
    }

    public String getExtraValue(String key, String defaultValue) {
        return getValue(key, defaultValue);
    }
}
