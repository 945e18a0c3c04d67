package com.elvano.android.framework.json;

import java.util.Map;

/**
 * The framework's JSON object: fastjson2's, under the framework's name.
 */
public class JSONObject extends com.alibaba.fastjson2.JSONObject {

    public JSONObject() {
    }

    public JSONObject(Map<String, Object> map) {
        super(map);
    }
}
