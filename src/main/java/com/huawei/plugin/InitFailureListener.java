/*
 * Reacts to a failed HMS initialization by status code: one code shows a toast and calls
 * initJosSdk again, another reports that the privacy agreement was refused, and any other reports
 * a generic init failure with -10014. Failures that are not an ApiException produce no callback at
 * all.
 */
package com.huawei.plugin;

import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.common.ApiException;
import com.elvano.bcore.base.BCoreLog;

class InitFailureListener implements OnFailureListener {
    InitFailureListener(HuaweiPlugin owner) {
        super();
        this.owner = owner;
    }

    final HuaweiPlugin owner;

    @Override
    public void onFailure(Exception e) {
        int errorCode;
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            errorCode = apiException.getStatusCode();
            BCoreLog.d("initTask statusCode==" + errorCode);
            if (errorCode == 907135003) {
                BCoreLog.d("初始化失败：需要更新或者安装华为移动服务");
                Toast.makeText(owner.activity, "安装完成华为移动服务（HMS Core）后才可进入游戏", Toast.LENGTH_SHORT).show();
                // Init is started again instead of a result being reported, so the game hears
                // nothing from this path.
                owner.initJosSdk();
            } else if (errorCode == 7401) {
                BCoreLog.d("has reject the protocol");
                owner.resultCallback.onInitResult("用户未同意华为联运隐私协议", -10014);
            } else {
                BCoreLog.d("初始化失败：其他错误码");
                owner.resultCallback.onInitResult("初始化失败" + errorCode, -10014);
            }
        }
    }
}
