/*
 * Static helpers that talk to the SDK backend over BCoreHttp: login verification, order creation
 * with an RSA-encrypted payload, order finish checks, order listing and consumption, and a
 * once-a-day fetch of user agreement links. Asynchronous calls hand their replies to listener
 * classes (LoginVerifyListener, OrderIdListener, OrderFinishListener, UserAgreementListener),
 * while getOrderList and consumeOrder return what sendSync returns directly. Agreement state lives
 * in PrefsUtil under date_timeStamp, hasNewPA and per-section PAUrl/PAV2 keys;
 * handleAgreementResponse writes them, and fetchUserAgreement reads the timestamp to decide
 * whether to fetch again.
 */
package com.sdk.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.common.prefs.PrefsUtil;
import com.elvano.sdk.gateway.GameSdkBridge;
import com.elvano.sdk.gateway.SdkContext;
import com.sdk.core.gateway.api.callback.LoginCallback;
import com.sdk.core.gateway.api.callback.OrderCallback;
import com.sdk.core.gateway.api.model.SessionInfo;
import com.elvano.android.framework.CryptUtils;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.base.BaseUrls;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.EncryptUtils;
import com.elvano.bcore.utils.ProgressBarUtil;
import com.elvano.bcore.utils.UesBase64;
import com.elvano.bcore.utils.UesUtils;

import java.io.ByteArrayOutputStream;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerApi {
    /**
     * Set by fetchUserAgreement from the SuperSDK url config on every refresh, and left null when
     * that config is missing.
     */
    private static JSONObject privacyConfig;
    /**
     * Sections handleAgreementResponse expects under the reply's data object; each name also
     * prefixes its PAUrl and PAV2 preference keys.
     */
    public static String[] agreementKeys = {"child", "personal", "privacy", "sdk", "services"};

    /**
     * RSA-encrypts the input with SdkConstants.PUBLIC_KEY and Base64-encodes it, joins that with
     * '&' to the osdk_conf_id config value, the channel id and the current Unix time in seconds,
     * then Base64-encodes the whole string again; any exception during encryption makes it return
     * an empty string.
     */
    public static String buildToken(String text) {
        String encode;
        BCoreLog.d("buildToken");
        PublicKey publicKey = UesUtils.getPublicKeyFromBase64String(SdkConstants.PUBLIC_KEY);
        try {
            int length = text.getBytes().length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int block = 0;
            int offset = 0;
            // RSA-encrypt the input in blocks of at most 245 bytes
            while (true) {
                // Bytes still to encrypt; e.g. 600 bytes gives blocks at offsets 0, 245 and 490 of
                // 245, 245 and 110 bytes, and the loop ends when the offset reaches 735.
                int remaining = length - offset;
                if (remaining <= 0) {
                    break;
                }
                byte[] encrypted;
                if (remaining > 245) {
                    encrypted = UesUtils.encryptRSAEx(text.getBytes("UTF-8"), offset, 245, publicKey);
                } else {
                    encrypted = UesUtils.encryptRSAEx(text.getBytes("UTF-8"), offset, remaining, publicKey);
                }
                // Cipher blocks are concatenated in input order before a single Base64 pass.
                out.write(encrypted, 0, encrypted.length);
                block++;
                offset = block * 245;
            }
            byte[] encryptedBytes = out.toByteArray();
            out.close();
            encode = UesBase64.encode(encryptedBytes);
            BCoreLog.d("encryptedKey=" + encode);
        } catch (Exception e) {
            BCoreLog.w(Log.getStackTraceString(e));
            return "";
        }
        String joined = encode + "&" + ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "") + "&" + AppUtils.getChannelId(SdkContext.getInstance().getActivity()) + "&" + (System.currentTimeMillis() / 1000);
        String token = EncryptUtils.toBase64fromString(joined);
        BCoreLog.d("token=" + token);
        return token;
    }

    /**
     * Passes null for the last three strings, so buildOrderParams leaves out region and currency
     * because TextUtils.isEmpty(null) is true.
     */
    public static void requestOrderId(float amount, String userId, String paymentSdkId, String serverId, int channelId, String deviceId, String productId, String productName, String roleId, String time, String customData, OrderCallback orderCallback) {
        requestOrderId(amount, userId, paymentSdkId, serverId, channelId, deviceId, productId, productName, roleId, time, customData, null, null, null, orderCallback);
    }

    /**
     * Creates an order asynchronously; reserved is not sent. OrderIdListener turns the reply into
     * an OrderCallback call.
     */
    public static void requestOrderId(float amount, String userId, String paymentSdkId, String serverId, int channelId, String deviceId, String productId, String productName, String roleId, String time, String customData, String reserved, String region, String currency, OrderCallback orderCallback) {
        BCoreLog.d("getOrderId");
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("osdk_conf_id", ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""));
        params.put("payment_sdk_id", paymentSdkId);
        params.put("version", "3.0");
        // If rsaEncrypt fails it returns an empty string, and the request is still sent with that
        // empty sign_data.
        params.put("sign_data", rsaEncrypt(buildOrderParams(amount, serverId, channelId, deviceId, productId, productName, roleId, time, customData, region, currency).toString()));
        BCoreLog.d("orderParam=" + params);
        BCoreLog.d("getOrderId: 拼接http参数结束，开始http请求");
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, BCoreUrls.getInstance().getOrderIDUrls(), params, new OrderIdListener(orderCallback));
    }

    /**
     * Fetches only when no timestamp is stored (-1) or at least 86,400,000 ms (24 hours) have
     * passed since the last saved one; e.g. a call 23 hours after the last stamp is skipped.
     */
    public static void fetchUserAgreement(Activity activity) {
        BCoreLog.d("getUserAgreementUrl");
        long now = System.currentTimeMillis();
        long lastFetch = PrefsUtil.getLong(activity, "date_timeStamp");
        // Refresh at most once a day
        if (lastFetch == -1 || now - lastFetch >= 86400000L) {
            privacyConfig = BaseUrls.getInstance().getUrlConfig(BCoreModuleManager.getInstance().getActivity(), "SuperSDK");
            if (privacyConfig == null) {
                BCoreLog.d("获取用户隐私失败:config文件不存在，请检查");
                return;
            }
            String encodedHost = null;
            try {
                // Foreign builds read protocolB, others protocolA; a missing key throws, leaves
                // encodedHost null and ends the call below.
                if (BCoreUrls.getInstance().isForeign()) {
                    encodedHost = privacyConfig.getString("protocolB");
                } else {
                    encodedHost = privacyConfig.getString("protocolA");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (encodedHost == null) {
                BCoreLog.d("获取用户隐私失败:config文件中，privacy不存在，请检查");
                return;
            }
            String url = "https://" + EncryptUtils.deBase64fromString(encodedHost) + "/api/info";
            Map<String, String> params = new HashMap<>();
            params.put("game_id", ConfigHandler.getInstance().getGameId());
            params.put("op_id", ConfigHandler.getInstance().getOpId());
            // date_timeStamp is written only by handleAgreementResponse, so until that succeeds
            // every call fetches again.
            new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.GET, url, params, new UserAgreementListener(activity));
            return;
        }
        BCoreLog.d("无需获取userAgreement ");
    }

    /**
     * Handles only code 0. For each section in agreementKeys, a server version above the stored
     * key+PAV2 value replaces the stored URL and version and sets hasNewPA; e.g. a stored
     * privacyPAV2 of 3 with server version "4" updates privacy, while "3" leaves it.
     */
    public static void handleAgreementResponse(String response, Activity activity) {
        try {
            JSONObject reply = new JSONObject(response);
            if (reply.getInt("code") == 0) {
                JSONObject data = reply.getJSONObject("data");
                boolean hasNew = false;
                for (String key : agreementKeys) {
                    JSONObject section = data.getJSONObject(key);
                    int storedVersion = PrefsUtil.getInt(activity, key + "PAV2");
                    // getJSONObject and parseInt throw on a missing section or a non-numeric
                    // version; the catch then skips the remaining sections and the timestamp,
                    // though sections already updated keep their new values.
                    if (section != null && Integer.parseInt(section.getString("version")) > storedVersion) {
                        PrefsUtil.putString(activity, key + "PAUrl", section.getString("url"));
                        PrefsUtil.putInt(activity, key + "PAV2", Integer.parseInt(section.getString("version")));
                        hasNew = true;
                    }
                }
                if (hasNew) {
                    PrefsUtil.putBoolean(activity, "hasNewPA", true);
                }
                // Stamped even when nothing changed, which restarts the 24-hour window in
                // fetchUserAgreement.
                PrefsUtil.putLong(activity, "date_timeStamp", System.currentTimeMillis());
            }
        } catch (Exception e) {
            BCoreLog.d("获取用户隐私失败:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Sends order_id and user_id by GET to a fixed finish endpoint; OrderFinishListener gets the
     * reply and nothing is returned.
     */
    public static void checkOrderFinished(String orderId, String userId) {
        BCoreLog.d("orderFinishCheck");
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("user_id", userId);
        BCoreLog.d("Param=" + params);
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.GET, "https://test-server.example/Api/Pays/Finish", params, new OrderFinishListener());
    }

    public static void verifyLogin(String userId, String token, LoginCallback loginCallback) {
        verifyLogin(userId, token, loginCallback, true);
    }

    /**
     * Reports the call to stats, optionally shows a progress bar, then POSTs user_id, token and
     * Base64 device data with an x-game-id header from the role stats data; the same showProgress
     * flag goes to LoginVerifyListener, so it hides only a bar this call showed.
     */
    public static void verifyLogin(String userId, String token, LoginCallback loginCallback, boolean showProgress) {
        BCoreLog.d("loginVerify");
        StatsInternal.getInstance().report("LoginVerify", "调用登录验证接口", userId + ", " + token, RoleDataManager.getInstance().getStatsData());
        StatsInternal.getInstance().reportSuperSDKFunnel("LoginVerify", "1", "调用登录验证接口", RoleDataManager.getInstance().getSimpleStatsData());
        BCoreLog.d("loginVerify: 打开progressBar");
        if (showProgress) {
            ProgressBarUtil.showProgressBar(SdkContext.getInstance().getActivity());
        }
        BCoreLog.d("loginVerify: 开始拼接http参数");
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", token);
        params.put("data", CryptUtils.base64Encode(AppUtils.getDeviceData().getBytes()));
        BCoreLog.d("loginParam=" + params.keySet());
        BCoreLog.d("loginVerify: 拼接完毕，开始http请求");
        Map<String, String> headers = new HashMap<>();
        headers.put("x-game-id", RoleDataManager.getInstance().getStatsData().get("game_id"));
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, BCoreUrls.getInstance().getLoginVerifyUrls(), headers, params, new LoginVerifyListener(showProgress, loginCallback));
    }

    /**
     * Uses the same 245-byte block RSA scheme as buildToken but returns the plain Base64 of the
     * joined cipher blocks, or an empty string on any exception.
     */
    public static String rsaEncrypt(String text) {
        BCoreLog.d("rsa data = " + text);
        PublicKey publicKey = UesUtils.getPublicKeyFromBase64String(SdkConstants.PUBLIC_KEY);
        try {
            int length = text.getBytes().length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int block = 0;
            int offset = 0;
            // RSA-encrypt the input in blocks of at most 245 bytes
            while (true) {
                int remaining = length - offset;
                if (remaining <= 0) {
                    break;
                }
                byte[] encrypted = remaining > 245 ? UesUtils.encryptRSAEx(text.getBytes("UTF-8"), offset, 245, publicKey) : UesUtils.encryptRSAEx(text.getBytes("UTF-8"), offset, remaining, publicKey);
                out.write(encrypted, 0, encrypted.length);
                block++;
                offset = block * 245;
            }
            byte[] encryptedBytes = out.toByteArray();
            out.close();
            String encode = UesBase64.encode(encryptedBytes);
            BCoreLog.d("encryptedData = " + encode);
            return encode;
        } catch (Exception e) {
            BCoreLog.w(Log.getStackTraceString(e));
            return "";
        }
    }

    /**
     * Language, region, currency and scheme_id are added only when non-empty, and device_info only
     * for foreign builds; a JSONException stops the filling, and the partly built object is
     * returned.
     */
    public static JSONObject buildOrderParams(float amount, String serverId, int channelId, String deviceId, String productId, String productName, String roleId, String time, String customData, String region, String currency) {
        JSONObject params = new JSONObject();
        try {
            params.put("server_id", serverId);
            String language = Locale.getDefault().getLanguage();
            if (!TextUtils.isEmpty(language)) {
                params.put("language", language);
            }
            if (!TextUtils.isEmpty(region)) {
                params.put("region", region);
            }
            if (!TextUtils.isEmpty(currency)) {
                params.put("currency", currency);
            }
            // Channel 0 means none was given, so the app's own channel id is used; any other value
            // is sent as its decimal string, e.g. 7 becomes "7".
            if (channelId == 0) {
                params.put("channel_id", AppUtils.getChannelId(SdkContext.getInstance().getActivity()));
            } else {
                params.put("channel_id", String.valueOf(channelId));
            }
            // The amount is the float's string form, e.g. 6f becomes "6.0".
            params.put("amount", String.valueOf(amount));
            params.put("device_id", deviceId);
            if (BCoreUrls.getInstance().isForeign()) {
                params.put("device_info", AppUtils.getElvanoDeviceInfo());
            }
            params.put("product_id", productId);
            params.put("product_name", productName);
            params.put("game_role_id", roleId);
            params.put("time", time);
            params.put("custom_data", customData);
            params.put("data", CryptUtils.base64Encode(AppUtils.getDeviceData().getBytes()));
            if (!ConfigHandler.getInstance().getConfigInfo("scheme_id", "").equals("")) {
                params.put("scheme_id", ConfigHandler.getInstance().getConfigInfo("scheme_id", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Posts to the first HTTPS base URL plus /Api/Enquiry/getOrderList_C and returns null when no
     * base URL is configured; a null SessionInfo from RoleDataManager throws NullPointerException.
     */
    public static String getOrderList(String gameId, String configId) {
        BCoreLog.d("getOrderList");
        String[] httpsUrls = BCoreUrls.getInstance().getHttpsUrls();
        if (httpsUrls == null || httpsUrls.length <= 0) {
            return null;
        }
        String url = httpsUrls[0] + "/Api/Enquiry/getOrderList_C";
        Map<String, String> params = new HashMap<>();
        SessionInfo info = RoleDataManager.getInstance().getInfo();
        params.put("gameId", gameId);
        params.put("sdkId", GameSdkBridge.getInstance().getLoginSdkId());
        params.put("configId", configId);
        params.put("userId", info.getRoleId());
        params.put("serverId", info.getUserId());
        params.put("roleId", info.getRoleName());
        params.put("time", "" + (System.currentTimeMillis() / 1000));
        return new BCoreHttp().sendSync(BCoreHttp.BCoreHttpMethod.POST, url, params);
    }

    /**
     * Builds the same request as getOrderList plus orderId, sent to /Api/Enquiry/finishOrder_C,
     * and also returns null when no HTTPS base URL exists.
     */
    public static String consumeOrder(String gameId, String configId, String orderId) {
        BCoreLog.d("consumeOrder");
        String[] httpsUrls = BCoreUrls.getInstance().getHttpsUrls();
        if (httpsUrls == null || httpsUrls.length <= 0) {
            return null;
        }
        String url = httpsUrls[0] + "/Api/Enquiry/finishOrder_C";
        Map<String, String> params = new HashMap<>();
        SessionInfo info = RoleDataManager.getInstance().getInfo();
        params.put("gameId", gameId);
        params.put("sdkId", GameSdkBridge.getInstance().getLoginSdkId());
        params.put("configId", configId);
        params.put("userId", info.getRoleId());
        params.put("serverId", info.getUserId());
        params.put("roleId", info.getRoleName());
        params.put("orderId", orderId);
        params.put("time", "" + (System.currentTimeMillis() / 1000));
        return new BCoreHttp().sendSync(BCoreHttp.BCoreHttpMethod.POST, url, params);
    }
}
