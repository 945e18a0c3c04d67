/*
 * Singleton store of plugin groups, each a string map keyed by group name. Its lookups find the
 * first group whose jar_name or sdk_type entry matches.
 */
package com.sdk.api;

import android.text.TextUtils;

import com.sdk.core.gateway.api.model.ParamStore;

import java.util.HashMap;
import java.util.Map;

public class SdkPluginRegistry
extends ParamStore {
    SdkPluginRegistry() {
    }

    public static SdkPluginRegistry getInstance() {
        return SdkPluginRegistryHolder.INSTANCE;
    }

    /**
     * Returns the key of the first matching group in getGroups iteration order. It returns null
     * for an empty or null jar name or when nothing matches.
     */
    public String getNameByJarName(String jarName) {
        if (TextUtils.isEmpty(jarName)) {
            return null;
        }
        for (Map.Entry<String, Map<String, String>> entry : this.getGroups().entrySet()) {
            if (!jarName.equals(entry.getValue().get("jar_name"))) continue;
            return entry.getKey();
        }
        return null;
    }

    /**
     * Unlike getNameByJarName, a miss or empty input returns a new empty HashMap instead of null,
     * so callers can read entries without a null check. getInfoBySdkType follows the same rule for
     * sdk_type.
     */
    public Map<String, String> getInfoByJarName(String jarName) {
        HashMap<String, String> empty = new HashMap<String, String>();
        if (TextUtils.isEmpty(jarName)) {
            return empty;
        }
        for (Map.Entry<String, Map<String, String>> entry : this.getGroups().entrySet()) {
            if (!jarName.equals(entry.getValue().get("jar_name"))) continue;
            return entry.getValue();
        }
        return empty;
    }

    public Map<String, String> getInfoBySdkType(String sdkType) {
        HashMap<String, String> empty = new HashMap<String, String>();
        if (TextUtils.isEmpty(sdkType)) {
            return empty;
        }
        for (Map.Entry<String, Map<String, String>> entry : this.getGroups().entrySet()) {
            if (!sdkType.equals(entry.getValue().get("sdk_type"))) continue;
            return entry.getValue();
        }
        return empty;
    }
}
