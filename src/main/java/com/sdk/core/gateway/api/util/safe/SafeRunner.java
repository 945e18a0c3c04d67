/*
 * Runs a Runnable guarded against exceptions, either on the UI thread through SafeRunnable or
 * inline on the calling thread through runInline. Every entry point funnels into
 * runSafelyOnThread, which does nothing unless at least one of the two module arguments is
 * non-null. runSafely and runSafelyWithFlag supply a DefaultExceptionCallback.
 */
package com.sdk.core.gateway.api.util.safe;

import android.util.Log;

import com.elvano.sdk.gateway.SdkContext;
import com.elvano.bcore.base.BCoreLog;

public class SafeRunner {

    public static void runSafely(Object loginModule, Object payModule, Runnable runable) {
        runSafelyWithFlag(loginModule, payModule, runable, true);
    }

    public static void runSafelyWithCallback(Object loginModule, Object payModule, Runnable runnable, ExceptionCallback callback) {
        runSafelyOnThread(loginModule, payModule, runnable, callback, true);
    }

    /**
     * mainthread 是否在主线程运行
     */
    public static void runSafelyOnThread(Object loginModule, Object payModule, Runnable runable, ExceptionCallback callback, boolean mainthread) {
        if (loginModule == null && payModule == null) {
            BCoreLog.w("call loginmodule=null  can not do this interface");
            return;
        }

        if (mainthread) {
            // runOnUiThread runs the task at once when already on the UI thread, and otherwise
            // posts it.
            SdkContext.getInstance().getActivity().runOnUiThread(new SafeRunnable(runable, callback));
        } else {
            runInline(runable, callback);
        }
    }

    public static void runSafelyWithFlag(Object loginModule, Object payModule, Runnable runable, boolean mainthread) {
        runSafelyOnThread(loginModule, payModule, runable, new DefaultExceptionCallback(), mainthread);
    }

    /**
     * 当前线程中执行Runnable
     */
    static void runInline(Runnable runable, ExceptionCallback callback) {
        try {
            runable.run();
        } catch (Exception e) {
            callback.onException(e);
            BCoreLog.w("impl Exception");
            BCoreLog.v(Log.getStackTraceString(e));
        } catch (AbstractMethodError e) {
            BCoreLog.d("AbstractMethodError");
            BCoreLog.v(Log.getStackTraceString(e));
        } catch (Throwable e) {
            BCoreLog.d("Throwable");
            BCoreLog.v(Log.getStackTraceString(e));
        }
    }

}
