/* Stand-in for the HMS SDK (not the real library): only what this plugin calls, doing plain local work. */
package com.huawei.hms.support.hwid.request;

import java.util.List;

/** The scopes a sign-in asks for. */
public class HuaweiIdAuthParams {
    private final List<String> scopes;

    public HuaweiIdAuthParams(List<String> scopes) {
        this.scopes = scopes;
    }

    public List<String> getScopes() {
        return scopes;
    }
}
