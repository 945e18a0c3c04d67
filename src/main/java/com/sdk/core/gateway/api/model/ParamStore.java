/*
 * Holds string parameters in two lazily created maps: a flat key-value map, and a map of named
 * groups that are themselves key-value maps. Writers skip null values, and readers fall back to a
 * default when an entry is missing, null or empty. Several methods create storage as a side
 * effect, so looking up an unknown group leaves an empty group behind. getValues, getGroup and
 * getGroups return the live maps, not copies.
 */
package com.sdk.core.gateway.api.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ParamStore {
    protected Map<String, String> values = null;

    protected Map<String, Map<String, String>> groups = null;

    /**
     * 添加单项数据.
     *
     * @param key 数据的key
     * @param value 数据的value
     */
    public final void putValue(String key, String value) {
        ensureValues();
        if (value != null)
            values.put(key, value);
    }

    /**
     * 添加分组单项数据.
     *
     * @param group 默认分组的名称
     * @param key 数据的key
     * @param value 数据的value
     */
    public final void putGroupValue(String group, String key, String value) {
        ensureGroup(group);
        if (value != null) {
            Map<String, String> valuesTmp = groups.get(group);
            if (valuesTmp != null) {
                valuesTmp.put(key, value);
                // The group map has already been changed in place, so this put only stores the
                // same reference again.
                groups.put(group, valuesTmp);
            }
        }
    }

    /**
     * 添加默认分组数据.
     *
     * @param values 数据Map
     */
    public final void putAll(Map<String, String> values) {
        if (values == null) {
            values = new HashMap<String, String>();
        }
        // Entries go through putValue, so null values are dropped, and a null map leaves the store
        // unchanged.
        for (String key : values.keySet()) {
            putValue(key, values.get(key));
        }
    }

    /**
     * 添加分组数据.
     *
     * @param group 分组的名称
     * @param values 分组的数据值
     */
    public final void putGroup(Map<String, String> values, String group) {
        ensureGroup(group);
        if (values != null && group != null) {
            // The caller's own map replaces the group, not a copy, so later changes to that map
            // show through here.
            groups.put(group, values);
        }
    }

    /**
     * 获得数据.
     *
     * @param key 条目key
     * @param def 默认值
     * @return 条目值，如果不存在，则返回默认值
     */
    public final String getValue(String key, String def) {
        String value = "";
        ensureValues();
        try {
            value = values.get(key);
            if (value == null) {
                value = def;
            }
        } catch (Exception e) {
            value = def;
        }
        // An empty stored value counts as missing: a stored "" with def "0" returns "0".
        if (TextUtils.isEmpty(value)) {
            value = def;
        }
        return value;
    }

    /**
     * 获得分组数据.
     *
     * @param group 分组的名称
     * @param key 条目key
     * @param def 默认值
     * @return 条目值，如果不存在，则返回默认值
     */
    public final String getGroupValue(String group, String key, String def) {
        String value = "";
        // An unknown name gets an empty group here, so a lookup alone adds that group to
        // getGroups.
        ensureGroup(group);
        try {
            Map<String, String> groupValue = groups.get(group);
            if (groupValue != null) {
                value = groups.get(group).get(key);
                if (value == null) {
                    value = def;
                }
            } else {
                value = def;
            }
        } catch (Exception e) {
            value = def;
        }
        if (TextUtils.isEmpty(value)) {
            value = def;
        }
        return value;
    }

    protected final void ensureGroup(String group) {
        if (groups == null) {
            groups = new HashMap<String, Map<String, String>>();
        }
        // A null name only makes sure the outer map exists; getGroups relies on this.
        if (group == null)
            return;
        if (!groups.containsKey(group)) {
            groups.put(group, new HashMap<String, String>());
        }
    }

    protected final void ensureValues() {
        if (values == null) {
            values = new HashMap<String, String>();
        }
    }

    /**
     * 获得分组数据
     *
     * @param group
     * @return Map<String, String>
     */
    public final Map<String, String> getGroup(String group) {
        Map<String, String> value = null;
        ensureGroup(group);
        try {
            value = groups.get(group);
        } catch (Exception e) {
            value = null;
        }
        return value;
    }

    public final Map<String, String> getValues() {
        if (values == null) {
            values = new HashMap<String, String>();
        }
        return values;
    }

    public final Map<String, Map<String, String>> getGroups() {
        ensureGroup(null);
        return groups;
    }
}
