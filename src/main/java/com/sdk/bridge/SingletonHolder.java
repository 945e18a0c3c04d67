package com.sdk.bridge;

/**
 * Holds the one SuperSdkBridge, made when the holder class is first loaded.
 */
class SingletonHolder {
    static final SuperSdkBridge INSTANCE = new SuperSdkBridge();
}
