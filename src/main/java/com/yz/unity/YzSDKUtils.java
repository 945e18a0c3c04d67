package com.yz.unity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Packs a module result into the one JSON string that Unity receives.
 */
public class YzSDKUtils {

    public static String getCallBackJson(String moduleName, String methodName, String result) {
        JSONObject json = new JSONObject();
        try {
            json.put("moduleName", moduleName);
            json.put("methodName", methodName);
            json.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
