/*
 * Receives the outcome of the update check for the owning plugin and turns it into a version-check
 * result for the game. Only onUpdateInfo with an ApkUpgradeInfo extra shows the update dialog and
 * reports CODE_100; the other outcomes handled here report CODE_101. Every reported result carries
 * status 1 and the same message. A null intent ends the call without any callback.
 */
package com.huawei.plugin;

import android.content.Intent;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.sdk.api.SdkConstants;
import com.elvano.bcore.base.BCoreLog;

import java.io.Serializable;

class UpdateCheckCallback implements CheckUpdateCallBack {
    UpdateCheckCallback(HuaweiPlugin owner) {
        super();
        this.owner = owner;
    }

    final HuaweiPlugin owner;

    @Override
    public void onUpdateInfo(Intent intent) {
        if (intent == null) {
            return;
        }
        // The defaults 1001 and 1002 only show up in the log line below when the extras are
        // missing; neither value affects which branch is taken.
        int status = intent.getIntExtra("status", 1001);
        int rtnCode = intent.getIntExtra("failcause", 1002);
        String rtnMessage = intent.getStringExtra("failreason");
        Serializable info = intent.getSerializableExtra("updatesdk_update_info");
        BCoreLog.d("onUpdateInfo status: " + status + ", rtnCode: " + rtnCode + ", rtnMessage: " + rtnMessage);

        if (info instanceof ApkUpgradeInfo) {
            BCoreLog.d("There is a new update");
            ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) info;
            AppUpdateClient updateClient = JosApps.getAppUpdateClient(owner.activity);
            // The dialog is shown on the owner's activity, and the result is reported right after
            // showUpdateDialog is called.
            updateClient.showUpdateDialog(owner.activity, upgradeInfo, false);

            BCoreLog.d(owner.TAG, "checkUpdatePop success");
            owner.resultCallback.onCheckVersionResult("check version success", 1, SdkConstants.CODE_100);
        } else {
            owner.resultCallback.onCheckVersionResult("check version success", 1, SdkConstants.CODE_101);
        }
    }

    @Override
    public void onMarketInstallInfo(Intent intent) {
        BCoreLog.d("AppUpdateManager", "info not instanceof ApkUpgradeInfo");
        BCoreLog.d("check update failed");
        owner.resultCallback.onCheckVersionResult("check version success", 1, SdkConstants.CODE_101);
    }

    @Override
    public void onMarketStoreError(int i) {
        BCoreLog.d("check update failed");
        owner.resultCallback.onCheckVersionResult("check version success", 1, SdkConstants.CODE_101);
    }

    @Override
    public void onUpdateStoreError(int i) {
        BCoreLog.d("check update failed");
        owner.resultCallback.onCheckVersionResult("check version success", 1, SdkConstants.CODE_101);
    }
}
