package com.sdk.api;

/**
 * Holds the one SdkPluginRegistry.
 */
class SdkPluginRegistryHolder {
    static final SdkPluginRegistry INSTANCE = new SdkPluginRegistry();
}
