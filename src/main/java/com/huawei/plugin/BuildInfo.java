/*
 * Compile-time build constants for this plugin package: a release build with debugging off,
 * version 1.0 (code 1).
 */
package com.huawei.plugin;

public final class BuildInfo {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.supersdk.forhuaweiv4";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
