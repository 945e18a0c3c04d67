package com.elvano.bcore.repair;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Calls a method taking a Map on a class named at run time: a static method directly, any other
 * on the class's instance. Gives null when the class, the method or the call fails.
 */
public class RepairOut {

    public static Object invoke(String className, String methodName, Map<String, Object> params) {
        try {
            Method method = Class.forName(className).getMethod(methodName, Map.class);
            Object target = Modifier.isStatic(method.getModifiers()) ? null : BCoreModuleManager.create(className);
            return method.invoke(target, params);
        } catch (Throwable e) {
            BCoreLog.w("RepairOut " + className + "." + methodName + ": " + e);
            return null;
        }
    }
}
