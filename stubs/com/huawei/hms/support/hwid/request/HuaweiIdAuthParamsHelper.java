/* Stand-in for the HMS SDK (not the real library): only what this plugin calls, doing plain local work. */
package com.huawei.hms.support.hwid.request;

import java.util.ArrayList;
import java.util.List;

public class HuaweiIdAuthParamsHelper {
    private final List<String> scopes = new ArrayList<String>();

    public HuaweiIdAuthParamsHelper setId() {
        scopes.add("id");
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(scopes);
    }
}
