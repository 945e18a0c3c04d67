/*
 * Carries a player's session: user, server, role and account identifiers plus a token and an extra
 * string, on top of the loose key-value parameters inherited from ParamStore. toLegacyInfo and
 * copy each build a new object from these fields and the flat value map. Named groups are carried
 * over by neither.
 */
package com.sdk.core.gateway.api.model;

import com.sdk.platform.entity.GameRoleInfo;

public class SessionInfo extends ParamStore {
    private String userId = null;

    private String serverId = null;

    private String roleId = null;

    private String roleName = null;

    private String serverName = null;

    private String accountName = null;

    private String token = null;
    private String extra = null;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Maps the session onto a GameRoleInfo field by field, passing the flat values through that
     * type's putAll.
     */
    public GameRoleInfo toLegacyInfo() {
        GameRoleInfo info = new GameRoleInfo();
        info.setRoleId(getRoleId());
        info.setUserId(getUserId());
        info.setServerId(getServerId());
        info.setRoleName(getRoleName());
        info.setServerName(getServerName());
        info.setAccountName(getAccountName());
        info.setToken(getToken());
        info.putAll(getValues());
        info.setExtra(getExtra());
        return info;
    }

    public SessionInfo copy() {
        SessionInfo o = new SessionInfo();
        o.setRoleId(getRoleId());
        o.setUserId(getUserId());
        o.setServerId(getServerId());
        o.setRoleName(getRoleName());
        o.setServerName(getServerName());
        o.setAccountName(getAccountName());
        o.setToken(getToken());
        o.setExtra(getExtra());
        // ParamStore.putAll adds the entries one by one into the copy's own map, so later putValue
        // calls on either object leave the other's values unchanged.
        o.putAll(getValues());
        return o;
    }

}
