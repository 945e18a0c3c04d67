/* Stand-in for the HMS SDK (not the real library): only what this plugin calls, doing plain local work. */
package com.huawei.hms.support.hwid.result;

/** The signed-in account of this device. */
public class AuthHuaweiId {
    private final String displayName;

    public AuthHuaweiId(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
