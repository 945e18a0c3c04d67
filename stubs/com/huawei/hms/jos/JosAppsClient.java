/* Stand-in for the HMS SDK (not the real library): only what this plugin calls, doing plain local work. */
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

/** The games service's start for this app: it always succeeds. */
public class JosAppsClient {
    public Task<Void> init(AppParams appParams) {
        return Task.forResult(null);
    }
}
