package com.sdk.bridge;

/**
 * Receives every module result that reaches the game: the module's name, the function that
 * answers and its result text.
 */
public interface SdkListener {
    void onCallback(String moduleName, String methodName, String result);
}
