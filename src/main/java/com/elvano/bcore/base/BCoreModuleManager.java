/*
 * Holds the modules named in the settings' "modules" section (name -> class), each made once
 * through its static getInstance() or its no-argument constructor. A call from the game reaches
 * the module's public method of that name taking a Map; lifecycle events and callback hooks reach
 * every module that has a public method of that name and those parameter types, and are skipped
 * for the others. Modules send their results back through onModuleCallback and
 * onModuleInnerCallback to the listener given to init.
 */
package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.elvano.bcore.module.config.ConfigHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * One instance per process: whichever of init, attachBaseContext or appOnCreate runs first builds
 * the module map, and every later entry point reuses it.
 */
public class BCoreModuleManager {
    private static final BCoreModuleManager INSTANCE = new BCoreModuleManager();

    /** Null until the settings have been read. */
    private Map<String, Object> mModuleCache;
    /**
     * A thread-safe set, since forbidModule may run on another thread than invoke. Only invoke
     * consults it; callEach still delivers lifecycle events and hooks to a forbidden module.
     */
    private final Set<String> mForbidden = Collections.synchronizedSet(new HashSet<String>());
    private Activity mActivity;
    /**
     * Null until init, so results sent before then are dropped: onModuleCallback logs a line and
     * onModuleInnerCallback drops them silently.
     */
    private OnModuleListener mListener;

    public static BCoreModuleManager getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> getModuleCache() {
        return mModuleCache;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void forbidModule(String moduleName) {
        BCoreLog.w("module forbidden: " + moduleName);
        mForbidden.add(moduleName);
    }

    /**
     * Synchronized and guarded by the null check, so the modules are built once even when entry
     * points race. Without a "modules" section the cache stays null and the next entry point tries
     * again. A class that cannot be created is left out while the rest load, and the LinkedHashMap
     * keeps the order keys() gives, which is the order callEach visits modules in.
     */
    private synchronized void loadModules(Context context) {
        if (mModuleCache != null) {
            return;
        }
        ConfigHandler.getInstance().init(context);
        JSONObject modules = ConfigHandler.getInstance().getConfig().optJSONObject("modules");
        if (modules == null) {
            BCoreLog.e("no modules in bcore_config.json");
            return;
        }
        Map<String, Object> cache = new LinkedHashMap<String, Object>();
        Iterator<String> names = modules.keys();
        while (names.hasNext()) {
            String name = names.next();
            Object module = create(modules.optString(name));
            if (module != null) {
                cache.put(name, module);
            }
        }
        // The field is set only after the loop, so the map it holds is already complete.
        mModuleCache = cache;
        BCoreLog.d("modules loaded: " + cache.keySet());
    }

    /** The class's static getInstance() when it has one, otherwise a new instance. */
    public static Object create(String className) {
        try {
            Class<?> cls = Class.forName(className);
            try {
                // getMethod finds only a public getInstance with no parameters. If that method is
                // not static, invoke(null) throws, the outer catch logs it and null is returned;
                // the constructor is tried only when no such method exists.
                return cls.getMethod("getInstance").invoke(null);
            } catch (NoSuchMethodException e) {
                // getDeclaredConstructor also finds a non-public constructor, but newInstance then
                // fails on access and the result is null.
                return cls.getDeclaredConstructor().newInstance();
            }
        } catch (Throwable e) {
            BCoreLog.e("cannot create " + className + ": " + Log.getStackTraceString(e));
            return null;
        }
    }

    public Object invoke(String moduleName, String funcName, Map<String, Object> params) {
        if (mForbidden.contains(moduleName)) {
            BCoreLog.w("module " + moduleName + " is forbidden, " + funcName + " not called");
            return null;
        }
        Object module = mModuleCache == null ? null : mModuleCache.get(moduleName);
        if (module == null) {
            BCoreLog.e("module not found: " + moduleName);
            return null;
        }
        try {
            // The method must be public and take exactly a Map; one declared with HashMap or
            // Object is not found. Example: invoke("pay", "buy", p) returns the result of
            // module.buy(p), or null when buy is void.
            return call(moduleName, module.getClass().getMethod(funcName, Map.class), module, params);
        } catch (NoSuchMethodException e) {
            BCoreLog.e("module " + moduleName + " has no function " + funcName);
            return null;
        }
    }

    private Object call(String moduleName, Method method, Object module, Object... args) {
        try {
            // A failure inside a module is logged with its cause's stack and becomes null, so one
            // failing module does not stop callEach from reaching the rest.
            return method.invoke(module, args);
        } catch (InvocationTargetException e) {
            BCoreLog.e(moduleName + "." + method.getName() + " failed: " + Log.getStackTraceString(e.getCause()));
        } catch (IllegalAccessException e) {
            BCoreLog.e(moduleName + "." + method.getName() + " not accessible");
        }
        return null;
    }

    /**
     * Parameters declared as primitives must match as primitives, so a module's
     * onActivityResult(Integer, Integer, Intent) is not found and is skipped. The int and boolean
     * arguments travel boxed in args, and Method.invoke unboxes them. Before the modules are
     * loaded nothing is called, so events arriving then are lost.
     */
    private void callEach(String methodName, Class<?>[] types, Object... args) {
        if (mModuleCache == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : mModuleCache.entrySet()) {
            Method method;
            try {
                method = entry.getValue().getClass().getMethod(methodName, types);
            } catch (NoSuchMethodException e) {
                continue;
            }
            call(entry.getKey(), method, entry.getValue(), args);
        }
    }

    /**
     * The activity and listener are stored before the modules load and before each module's
     * init(Activity, Map) runs. A module that calls getActivity or reports a result during its own
     * init therefore finds them set.
     */
    public void init(Activity activity, Map<String, String> data, OnModuleListener listener) {
        mActivity = activity;
        mListener = listener;
        loadModules(activity);
        callEach("init", new Class<?>[]{Activity.class, Map.class}, activity, data);
    }

    public void onModuleCallback(String moduleName, String funcName, String data) {
        if (mListener == null) {
            BCoreLog.e("no module listener, result dropped: " + moduleName + ", " + funcName);
            return;
        }
        mListener.onModule(moduleName, funcName, data);
    }

    public void onModuleInnerCallback(String moduleName, String funcName, String data) {
        if (mListener != null) {
            mListener.onModuleInner(moduleName, funcName, data);
        }
    }

    /**
     * Goes to every module with a public onCheckCallback(String, String, String, String), not to
     * the listener.
     */
    public void onCheckCallback(String type, String moduleName, String funcName, String data) {
        callEach("onCheckCallback", new Class<?>[]{String.class, String.class, String.class, String.class}, type, moduleName, funcName, data);
    }

    public void onInnModuleCallback(boolean inner, String moduleName, String funcName, String data) {
        callEach("onInnModuleCallback", new Class<?>[]{boolean.class, String.class, String.class, String.class}, inner, moduleName, funcName, data);
    }

    /**
     * Modules can be loaded this early from the base context alone; each module then receives only
     * base, through attachBaseContext(Context).
     */
    public void attachBaseContext(Application application, Context base) {
        loadModules(base);
        callEach("attachBaseContext", new Class<?>[]{Context.class}, base);
    }

    public void appOnCreate(Context context) {
        loadModules(context);
        callEach("appOnCreate", new Class<?>[]{Context.class}, context);
    }

    public void resetActivity(Activity activity) {
        // Replaced before the modules are told, so a module reading getActivity inside its
        // resetActivity sees the new activity.
        mActivity = activity;
        callEach("resetActivity", new Class<?>[]{Activity.class}, activity);
    }

    public void onStart() {
        // An empty type array reaches only modules with a public onStart that takes no arguments;
        // the lifecycle methods below work the same way with their own signatures.
        callEach("onStart", new Class<?>[0]);
    }

    public void onResume() {
        callEach("onResume", new Class<?>[0]);
    }

    public void onPause() {
        callEach("onPause", new Class<?>[0]);
    }

    public void onStop() {
        callEach("onStop", new Class<?>[0]);
    }

    public void onRestart() {
        callEach("onRestart", new Class<?>[0]);
    }

    public void onDestroy() {
        callEach("onDestroy", new Class<?>[0]);
    }

    public void onNewIntent(Intent intent) {
        callEach("onNewIntent", new Class<?>[]{Intent.class}, intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        callEach("onConfigurationChanged", new Class<?>[]{Configuration.class}, newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        callEach("onSaveInstanceState", new Class<?>[]{Bundle.class}, outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callEach("onActivityResult", new Class<?>[]{int.class, int.class, Intent.class}, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        callEach("onRequestPermissionsResult", new Class<?>[]{int.class, String[].class, int[].class}, requestCode, permissions, grantResults);
    }
}
