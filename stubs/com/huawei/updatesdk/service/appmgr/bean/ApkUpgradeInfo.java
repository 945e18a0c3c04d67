/* Stand-in for the HMS SDK (not the real library): only what this plugin calls, doing plain local work. */
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/** A newer version of the app offered by the store. */
public class ApkUpgradeInfo implements Serializable {
    public String version;
}
