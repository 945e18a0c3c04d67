package com.elvano.su.platform.utils;

import android.util.Log;

/**
 * The plugins' callback types, and the text of an exception.
 */
public class BaseTools {

    /** An order created at the game server for this product. */
    public interface IOrderIdSuccessCallBack {
        void onSuccess(String productId, String orderId);
    }

    /** A reply of the game server's other calls: its status and message. */
    public interface IOtherJsonCallBack {
        void onCallBack(int code, String msg);
    }

    public static String getExceptionInfo(Exception e) {
        return Log.getStackTraceString(e);
    }
}
