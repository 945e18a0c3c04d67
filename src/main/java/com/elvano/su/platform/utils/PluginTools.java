/*
 * The game-server steps a channel plugin takes through ServerApi: creating the order of a pay
 * call for the session's server, role and account, and verifying a channel login, after which the
 * session holds the server's ticket and the game gets the login result.
 */
package com.elvano.su.platform.utils;

import android.provider.Settings;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.StringUtil;
import com.elvano.sdk.gateway.GameSdkBridge;
import com.elvano.sdk.gateway.SdkContext;
import com.sdk.api.RoleDataManager;
import com.sdk.api.ServerApi;
import com.sdk.platform.PayLog;
import com.sdk.platform.entity.GameRoleInfo;

import org.json.JSONObject;

public class PluginTools {

    /**
     * Creates the order; the callback gets the product id and the server's order id, and a
     * refused order reaches the game as a pay failure.
     */
    public static void getOrderId(String pluginName, int price, int channelId, final String productId, String productName,
                                  String payExtra, GameRoleInfo info, final BaseTools.IOrderIdSuccessCallBack callBack) {
        BCoreLog.d("getOrderId for " + pluginName + ": " + productId);
        String deviceId = Settings.Secure.getString(SdkContext.getInstance().getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        ServerApi.requestOrderId(price, info.getRoleId(), GameSdkBridge.getInstance().getPaySdkId(), info.getUserId(), channelId,
                StringUtil.toString(deviceId), productId, productName, info.getRoleName(), String.valueOf(System.currentTimeMillis() / 1000),
                payExtra, (status, result, orderId) -> {
                    if (status == 1) {
                        callBack.onSuccess(productId, orderId);
                    } else {
                        PayLog.getInstance().onPayFailed("下单失败|" + status + "|" + result, -10204);
                    }
                });
    }

    public static void loginVerify(String uid, JSONObject loginJson) {
        ServerApi.verifyLogin(uid, loginJson.toString(), (status, result) -> {
            if (status == 1) {
                RoleDataManager.getInstance().updateFromLoginJson(result);
                PayLog.getInstance().onLoginSuccess(result);
            } else {
                PayLog.getInstance().onLoginResult(result, status);
            }
        });
    }
}
