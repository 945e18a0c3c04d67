/*
 * Connects a Unity game to ModuleRouter. Unity calls the static invoke methods with a module name,
 * a method name and a JSON object string, which is turned into a Map and routed, and results come
 * back through the one shared listener. That listener forwards each result with UnitySendMessage
 * to the GameObject and method stored by setGameObject. The platform init result is different: a
 * background thread resends it every 100 ms, waiting while no GameObject is bound, until
 * setReceiveCallBack is called, so a result that arrives before Unity binds its receiver still
 * reaches it.
 */
package com.yz.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.sdk.bridge.ModuleRouter;
import com.sdk.bridge.SdkListener;
import com.unity3d.player.UnityPlayer;
import com.elvano.bcore.base.BCoreLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 适用于unity游戏的接口类
 */
public class YzSDK {

    /**
     * Target of all Unity callbacks; both stay empty until setGameObject, and a non-init result
     * arriving earlier is sent with these empty names.
     */
    private static String gameObjectName = "";
    private static String methodName = "";
    /**
     * Checked by the resend loop on each pass and never set back to false, so once set, a later
     * init result starts a thread that exits at once without sending.
     */
    private static volatile boolean isReceiveInitCallBack = false;

    private static SdkListener listener = new SdkListener() {

        @Override
        public void onCallback(String moduleName, String methodName, String result) {
            BCoreLog.d("Unity call back:" + moduleName + methodName + result);
            // For example ("platform", "init", r) goes to the resend loop, while ("platform",
            // "login", r) is sent to Unity straight away, once.
            if (moduleName.equals("platform") && methodName.equals("init")) {
                saveInitCallBack(moduleName, methodName, result);
            } else {
                // The field is qualified with YzSDK because the callback's methodName parameter
                // shadows it.
                UnityPlayer.UnitySendMessage(gameObjectName, YzSDK.methodName, YzSDKUtils.getCallBackJson(moduleName, methodName, result));
            }
        }
    };

    /**
     * 将JSONObject转换成Map对象
     */
    public static Map<String, Object> getMap(JSONObject jsonObj) {
        // Copies only the top-level keys; nested values keep their org.json types, so
        // {"a":1,"b":{"c":2}} yields a -> Integer 1 and b -> a JSONObject. A key whose get fails
        // is printed and left out of the map.
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = jsonObj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                Object o = jsonObj.get(key);
                map.put(key, o);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 绑定GameObject
     */
    public static void setGameObject(String gObject, String mName) {
        BCoreLog.d("Unity setGameObject:" + gObject + "," + mName);
        gameObjectName = gObject;
        methodName = mName;
    }

    /**
     * SDK初始化接口
     */
    public static void init(Activity act) {
        // Logging is switched on before init so that init's own logs appear; openLog can change it
        // afterwards.
        ModuleRouter.setLogEnabled(true);
        ModuleRouter.init(act, listener);
    }

    /**
     * 收到平台初始化回调后调用，停止重复发送初始化回调
     */
    public static void setReceiveCallBack() {
        isReceiveInitCallBack = true;
    }

    /**
     * 每100毫秒向Unity重复发送初始化回调，直到调用setReceiveCallBack为止
     */
    private static void saveInitCallBack(final String moduleName, final String funcName, final String result) {
        BCoreLog.d("Unity saveInitCallBack begin");
        // A new thread starts for every init result received, so two init callbacks run two loops
        // until the flag is set.
        Thread t = new Thread() {
            @Override
            public void run() {
                while (!isReceiveInitCallBack) {
                    // While no GameObject is bound the loop skips sending but keeps polling, which
                    // lets an early init result wait for setGameObject.
                    if (!TextUtils.isEmpty(gameObjectName) && !TextUtils.isEmpty(methodName)) {
                        UnityPlayer.UnitySendMessage(gameObjectName, YzSDK.methodName, YzSDKUtils.getCallBackJson(moduleName, funcName, result));
                    }
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed; the loop keeps running until the flag
                        // turns true.
                        e.printStackTrace();
                    }

                }
            }
        };
        t.start();
    }

    /**
     * 无返回调用接口
     *
     * @param moduleName 模块名称
     * @param methodName 方法名称
     * @param json       方法参数
     */
    public static void invoke(String moduleName, String methodName, String json) throws JSONException {

        // A null or empty string routes with null parameters; any other text must be a JSON
        // object, otherwise new JSONObject throws JSONException to the caller, as for "[]" or
        // "abc".
        if (json == null || "".equals(json)) {

            ModuleRouter.invoke(moduleName, methodName, null);
            return;
        }
        ModuleRouter.invoke(moduleName, methodName, getMap(new JSONObject(json)));
    }

    /**
     * 有整型数值返回的接口调用
     *
     * @param moduleName 模块名称
     * @param methodName 方法名称
     * @param json       方法参数
     */
    public static int invokeInt(String moduleName, String methodName, String json) throws JSONException {

        if (json == null || "".equals(json)) {

            return ModuleRouter.invokeInt(moduleName, methodName, null);
        }
        return ModuleRouter.invokeInt(moduleName, methodName, getMap(new JSONObject(json)));
    }

    /**
     * 有布尔值返回的接口调用
     */
    public static boolean invokeBool(String moduleName, String funcName, String params) throws JSONException {
        if (params == null || "".equals(params)) {
            return ModuleRouter.invokeBool(moduleName, funcName, null);
        }
        return ModuleRouter.invokeBool(moduleName, funcName, getMap(new JSONObject(params)));
    }

    /**
     * 有浮点数值返回的接口调用
     *
     * @param moduleName 模块名称
     * @param methodName 方法名称
     * @param json       方法参数
     */
    public static float invokeFloat(String moduleName, String methodName, String json) throws JSONException {
        if (json == null || "".equals(json)) {
            return ModuleRouter.invokeFloat(moduleName, methodName, null);
        }
        return ModuleRouter.invokeFloat(moduleName, methodName, getMap(new JSONObject(json)));
    }

    /**
     * 有字符串值返回的接口调用
     *
     * @param moduleName 模块名称
     * @param methodName 方法名称
     * @param json       方法参数
     */
    public static String invokeString(String moduleName, String methodName, String json) throws JSONException {

        if (json == null || "".equals(json)) {

            return ModuleRouter.invokeString(moduleName, methodName, null);
        }
        return ModuleRouter.invokeString(moduleName, methodName, getMap(new JSONObject(json)));
    }

    /**
     * 可在sdk外层禁用指定module
     */
    public static void forbidMoudle(String module) {
        ModuleRouter.forbidModule(module);
    }

    /**
     * 开关日志
     */
    public static void openLog(boolean open) {
        ModuleRouter.setLogEnabled(open);
    }

    /**
     * 关闭logo
     */
    public static void closeSplash() {
        Map<String, Object> param = new HashMap<String, Object>();
        // Passes showLogo=false to the platform module's showLogo method; the Boolean is autoboxed
        // into the map.
        param.put("showLogo", false);

        ModuleRouter.invoke("platform", "showLogo", param);
    }

}
