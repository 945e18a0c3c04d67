package com.elvano.bcore.module.elvano;

import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.StringUtil;

import java.util.Map;

/**
 * Answers the operator values of the settings file (opid, opgameid) by the name given under
 * "key"; reached by name through RepairOut.
 */
public class ElvanoModule {

    public Object getValue(Map<String, Object> params) {
        String key = params == null ? "" : StringUtil.toString(params.get("key"));
        return ConfigHandler.getInstance().getConfigInfo(key, null);
    }
}
