/*
 * Static front of SuperSdkBridge for the game's side: it switches logging, starts the modules and
 * routes each call to a module, turning the module's answer into the type the caller asked for.
 * A module that answers nothing, or a forbidden one, gives 0, false or null.
 */
package com.sdk.bridge;

import android.app.Activity;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;

import java.util.HashMap;
import java.util.Map;

public class ModuleRouter {

    public static void setLogEnabled(boolean enabled) {
        BCoreLog.setEnabled(enabled);
    }

    public static void init(Activity activity, SdkListener listener) {
        SuperSdkBridge.getInstance().init2(activity, new HashMap<String, String>(), listener);
    }

    public static Object invoke(String moduleName, String funcName, Map<String, Object> params) {
        return SuperSdkBridge.getInstance().invokeModule(moduleName, funcName, params);
    }

    public static int invokeInt(String moduleName, String funcName, Map<String, Object> params) {
        Object result = invoke(moduleName, funcName, params);
        if (result instanceof Number) {
            return ((Number) result).intValue();
        }
        return result == null ? 0 : Integer.parseInt(result.toString());
    }

    public static boolean invokeBool(String moduleName, String funcName, Map<String, Object> params) {
        Object result = invoke(moduleName, funcName, params);
        return result != null && Boolean.parseBoolean(result.toString());
    }

    public static float invokeFloat(String moduleName, String funcName, Map<String, Object> params) {
        Object result = invoke(moduleName, funcName, params);
        if (result instanceof Number) {
            return ((Number) result).floatValue();
        }
        return result == null ? 0f : Float.parseFloat(result.toString());
    }

    public static String invokeString(String moduleName, String funcName, Map<String, Object> params) {
        Object result = invoke(moduleName, funcName, params);
        return result == null ? null : result.toString();
    }

    public static void forbidModule(String moduleName) {
        BCoreModuleManager.getInstance().forbidModule(moduleName);
    }
}
