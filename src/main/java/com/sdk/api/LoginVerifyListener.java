/*
 * Handles the login verification reply: reads status and msg, hides the progress bar if
 * verifyLogin showed one, reports failures to monitoring and passes the outcome to the
 * LoginCallback.
 */
package com.sdk.api;

import android.util.Log;

import com.elvano.sdk.gateway.SdkContext;
import com.sdk.core.gateway.api.callback.LoginCallback;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.ProgressBarUtil;
import com.elvano.bcore.utils.ReportUtils;

import org.json.JSONObject;

class LoginVerifyListener implements BCoreHttp.BCoreHttpListener {
    final boolean showProgress;
    final LoginCallback callback;

    LoginVerifyListener(boolean showProgress, LoginCallback callback) {
        this.showProgress = showProgress;
        this.callback = callback;
    }

    @Override
    public void onResult(String str) {
        String str2;
        int i;
        BCoreLog.d("loginVerify: http回调");
        try {
            JSONObject jSONObject = new JSONObject(str);
            BCoreLog.d("loginVerify: 开始解析static msg");
            i = jSONObject.getInt("status");
            str2 = jSONObject.getString("msg");
        } catch (Exception e) {
            str2 = Log.getStackTraceString(e);
            BCoreLog.d("loginVerify: 登录验证失败");
            // -123 marks a reply that cannot be parsed or lacks status or msg, with the stack
            // trace as its message.
            i = -123;
            ReportUtils.reportMonitor("LoginVerifyFailed", "登录验证失败", -123, str2);
        }
        if (this.showProgress) {
            ProgressBarUtil.hideProgressBar(SdkContext.getInstance().getActivity());
        }
        // Status 1 is success and the callback gets the raw reply; any other status gets msg
        // instead, and 429 also posts TooManyRequestsRunnable to the UI thread.
        if (i == 1) {
            BCoreLog.d("loginVerify: 登录验证成功");
        } else {
            if (i == 429) {
                SdkContext.getInstance().getActivity().runOnUiThread(new TooManyRequestsRunnable(this));
            }
            // An unreadable reply (-123) was already reported in the catch above.
            if (i != -123) {
                ReportUtils.reportMonitor("LoginVerifyFailed", "登录验证失败", i, str2);
            }
            str = str2;
        }
        if (this.callback != null) {
            BCoreLog.d("loginVerify: 开始调用httpcallback");
            this.callback.onFinish(i, str);
        }
        BCoreLog.d("loginVerify: 关闭progressBar");
    }
}
