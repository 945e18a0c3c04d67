package com.sdk.api;

/**
 * Holds the one RoleDataManager.
 */
class RoleDataManagerHolder {
    static final RoleDataManager INSTANCE = new RoleDataManager();
}
