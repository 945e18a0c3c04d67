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
    public void onResult(String result) {
        String msg;
        int status;
        BCoreLog.d("loginVerify: http回调");
        try {
            JSONObject reply = new JSONObject(result);
            BCoreLog.d("loginVerify: 开始解析static msg");
            status = reply.getInt("status");
            msg = reply.getString("msg");
        } catch (Exception e) {
            msg = Log.getStackTraceString(e);
            BCoreLog.d("loginVerify: 登录验证失败");
            // -123 marks a reply that cannot be parsed or lacks status or msg, with the stack
            // trace as its message.
            status = -123;
            ReportUtils.reportMonitor("LoginVerifyFailed", "登录验证失败", -123, msg);
        }
        if (this.showProgress) {
            ProgressBarUtil.hideProgressBar(SdkContext.getInstance().getActivity());
        }
        // Status 1 is success and the callback gets the raw reply; any other status gets msg
        // instead, and 429 also posts TooManyRequestsRunnable to the UI thread.
        if (status == 1) {
            BCoreLog.d("loginVerify: 登录验证成功");
        } else {
            if (status == 429) {
                SdkContext.getInstance().getActivity().runOnUiThread(new TooManyRequestsRunnable(this));
            }
            // An unreadable reply (-123) was already reported in the catch above.
            if (status != -123) {
                ReportUtils.reportMonitor("LoginVerifyFailed", "登录验证失败", status, msg);
            }
            result = msg;
        }
        if (this.callback != null) {
            BCoreLog.d("loginVerify: 开始调用httpcallback");
            this.callback.onFinish(status, result);
        }
        BCoreLog.d("loginVerify: 关闭progressBar");
    }
}
