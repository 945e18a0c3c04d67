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
    public static String buildToken(String str) {
        String encode;
        BCoreLog.d("buildToken");
        PublicKey publicKeyFromBase64String = UesUtils.getPublicKeyFromBase64String(SdkConstants.PUBLIC_KEY);
        try {
            byte[] bytes = str.getBytes();
            int length = bytes.length;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int i = 0;
            int i2 = 0;
            // RSA-encrypt the input in blocks of at most 245 bytes
            while (true) {
                // Bytes still to encrypt; e.g. 600 bytes gives blocks at offsets 0, 245 and 490 of
                // 245, 245 and 110 bytes, and the loop ends when the offset reaches 735.
                int i3 = length - i2;
                if (i3 <= 0) {
                    break;
                }
                byte[] encrypted;
                if (i3 > 245) {
                    encrypted = UesUtils.encryptRSAEx(str.getBytes("UTF-8"), i2, 245, publicKeyFromBase64String);
                } else {
                    encrypted = UesUtils.encryptRSAEx(str.getBytes("UTF-8"), i2, i3, publicKeyFromBase64String);
                }
                // Cipher blocks are concatenated in input order before a single Base64 pass.
                byteArrayOutputStream.write(encrypted, 0, encrypted.length);
                i++;
                i2 = i * 245;
            }
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            encode = UesBase64.encode(byteArray);
            BCoreLog.d("encryptedKey=" + encode);
        } catch (Exception e) {
            BCoreLog.w(Log.getStackTraceString(e));
            return "";
        }
        String str3 = encode + "&" + ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "") + "&" + AppUtils.getChannelId(SdkContext.getInstance().getActivity()) + "&" + (System.currentTimeMillis() / 1000);
        String base64fromString = EncryptUtils.toBase64fromString(str3);
        BCoreLog.d("token=" + base64fromString);
        return base64fromString;
    }

    /**
     * Passes null for the last three strings, so buildOrderParams leaves out region and currency
     * because TextUtils.isEmpty(null) is true.
     */
    public static void requestOrderId(float f, String str, String str2, String str3, int i, String str4, String str5, String str6, String str7, String str8, String str9, OrderCallback orderCallback) {
        requestOrderId(f, str, str2, str3, i, str4, str5, str6, str7, str8, str9, null, null, null, orderCallback);
    }

    /**
     * Creates an order asynchronously: str3 is the server id, i the channel, str4 the device id,
     * str5 the product id, str6 the product name, str7 the role id, str8 the time, str9 the custom
     * data, str11 the region and str12 the currency; OrderIdListener turns the reply into an
     * OrderCallback call.
     */
    public static void requestOrderId(float f, String str, String str2, String str3, int i, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, OrderCallback orderCallback) {
        BCoreLog.d("getOrderId");
        HashMap hashMap = new HashMap();
        hashMap.put("user_id", str);
        hashMap.put("osdk_conf_id", ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""));
        hashMap.put("payment_sdk_id", str2);
        hashMap.put("version", "3.0");
        // If rsaEncrypt fails it returns an empty string, and the request is still sent with that
        // empty sign_data.
        hashMap.put("sign_data", rsaEncrypt(buildOrderParams(f, str3, i, str4, str5, str6, str7, str8, str9, str11, str12).toString()));
        BCoreLog.d("orderParam=" + hashMap);
        BCoreLog.d("getOrderId: 拼接http参数结束，开始http请求");
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, BCoreUrls.getInstance().getOrderIDUrls(), hashMap, new OrderIdListener(orderCallback));
    }

    /**
     * Fetches only when no timestamp is stored (-1) or at least 86,400,000 ms (24 hours) have
     * passed since the last saved one; e.g. a call 23 hours after the last stamp is skipped.
     */
    public static void fetchUserAgreement(Activity activity) {
        BCoreLog.d("getUserAgreementUrl");
        long currentTimeMillis = System.currentTimeMillis();
        long c = PrefsUtil.getLong(activity, "date_timeStamp");
        // Refresh at most once a day
        if (c == -1 || currentTimeMillis - c >= 86400000L) {
            privacyConfig = BaseUrls.getInstance().getUrlConfig(BCoreModuleManager.getInstance().getActivity(), "SuperSDK");
            if (privacyConfig == null) {
                BCoreLog.d("获取用户隐私失败:config文件不存在，请检查");
                return;
            }
            String str = null;
            try {
                // Foreign builds read protocolB, others protocolA; a missing key throws, leaves
                // str null and ends the call below.
                if (BCoreUrls.getInstance().isForeign()) {
                    str = privacyConfig.getString("protocolB");
                } else {
                    str = privacyConfig.getString("protocolA");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (str == null) {
                BCoreLog.d("获取用户隐私失败:config文件中，privacy不存在，请检查");
                return;
            }
            String decode = EncryptUtils.deBase64fromString(str);
            String str2 = "https://" + decode + "/api/info";
            Map<String, String> hashMap = new HashMap<>();
            String gameId = ConfigHandler.getInstance().getGameId();
            String opId = ConfigHandler.getInstance().getOpId();
            hashMap.put("game_id", gameId);
            hashMap.put("op_id", opId);
            // date_timeStamp is written only by handleAgreementResponse, so until that succeeds
            // every call fetches again.
            new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.GET, str2, hashMap, new UserAgreementListener(activity));
            return;
        }
        BCoreLog.d("无需获取userAgreement ");
    }

    /**
     * Handles only code 0. For each section in agreementKeys, a server version above the stored
     * key+PAV2 value replaces the stored URL and version and sets hasNewPA; e.g. a stored
     * privacyPAV2 of 3 with server version "4" updates privacy, while "3" leaves it.
     */
    public static void handleAgreementResponse(String str, Activity activity) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.getInt("code") == 0) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                boolean z = false;
                for (String str2 : agreementKeys) {
                    JSONObject jSONObject3 = jSONObject2.getJSONObject(str2);
                    int b = PrefsUtil.getInt(activity, str2 + "PAV2");
                    // getJSONObject and parseInt throw on a missing section or a non-numeric
                    // version; the catch then skips the remaining sections and the timestamp,
                    // though sections already updated keep their new values.
                    if (jSONObject3 != null && Integer.parseInt(jSONObject3.getString("version")) > b) {
                        PrefsUtil.putString(activity, str2 + "PAUrl", jSONObject3.getString("url"));
                        PrefsUtil.putInt(activity, str2 + "PAV2", Integer.parseInt(jSONObject3.getString("version")));
                        z = true;
                    }
                }
                if (z) {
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
    public static void checkOrderFinished(String str, String str2) {
        BCoreLog.d("orderFinishCheck");
        HashMap hashMap = new HashMap();
        hashMap.put("order_id", str);
        hashMap.put("user_id", str2);
        BCoreLog.d("Param=" + hashMap.toString());
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.GET, "https://test-server.example/Api/Pays/Finish", hashMap, new OrderFinishListener());
    }

    public static void verifyLogin(String str, String str2, LoginCallback loginCallback) {
        verifyLogin(str, str2, loginCallback, true);
    }

    /**
     * Reports the call to stats, optionally shows a progress bar, then POSTs user_id, token and
     * Base64 device data with an x-game-id header from the role stats data; the same z flag goes
     * to LoginVerifyListener, so it hides only a bar this call showed.
     */
    public static void verifyLogin(String str, String str2, LoginCallback loginCallback, boolean z) {
        BCoreLog.d("loginVerify");
        StatsInternal.getInstance().report("LoginVerify", "调用登录验证接口", str + ", " + str2, RoleDataManager.getInstance().getStatsData());
        StatsInternal.getInstance().reportSuperSDKFunnel("LoginVerify", "1", "调用登录验证接口", RoleDataManager.getInstance().getSimpleStatsData());
        BCoreLog.d("loginVerify: 打开progressBar");
        if (z) {
            ProgressBarUtil.showProgressBar(SdkContext.getInstance().getActivity());
        }
        BCoreLog.d("loginVerify: 开始拼接http参数");
        HashMap hashMap = new HashMap();
        hashMap.put("user_id", str);
        hashMap.put("token", str2);
        hashMap.put("data", CryptUtils.base64Encode(AppUtils.getDeviceData().getBytes()));
        BCoreLog.d("loginParam=" + hashMap.keySet());
        BCoreLog.d("loginVerify: 拼接完毕，开始http请求");
        HashMap hashMap2 = new HashMap();
        hashMap2.put("x-game-id", (String) RoleDataManager.getInstance().getStatsData().get("game_id"));
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, BCoreUrls.getInstance().getLoginVerifyUrls(), hashMap2, hashMap, new LoginVerifyListener(z, loginCallback));
    }

    /**
     * Uses the same 245-byte block RSA scheme as buildToken but returns the plain Base64 of the
     * joined cipher blocks, or an empty string on any exception.
     */
    public static String rsaEncrypt(String str) {
        BCoreLog.d("rsa data = " + str);
        PublicKey publicKeyFromBase64String = UesUtils.getPublicKeyFromBase64String(SdkConstants.PUBLIC_KEY);
        try {
            byte[] bytes = str.getBytes();
            int length = bytes.length;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int i = 0;
            int i2 = 0;
            // RSA-encrypt the input in blocks of at most 245 bytes
            while (true) {
                int i3 = length - i2;
                if (i3 <= 0) {
                    break;
                }
                byte[] encryptRSAEx = i3 > 245 ? UesUtils.encryptRSAEx(str.getBytes("UTF-8"), i2, 245, publicKeyFromBase64String) : UesUtils.encryptRSAEx(str.getBytes("UTF-8"), i2, i3, publicKeyFromBase64String);
                byteArrayOutputStream.write(encryptRSAEx, 0, encryptRSAEx.length);
                i++;
                i2 = i * 245;
            }
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            String encode = UesBase64.encode(byteArray);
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
    public static JSONObject buildOrderParams(float f, String str, int i, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("server_id", str);
            String language = Locale.getDefault().getLanguage();
            if (!TextUtils.isEmpty(language)) {
                jSONObject.put("language", language);
            }
            if (!TextUtils.isEmpty(str8)) {
                jSONObject.put("region", str8);
            }
            if (!TextUtils.isEmpty(str9)) {
                jSONObject.put("currency", str9);
            }
            // Channel 0 means none was given, so the app's own channel id is used; any other value
            // is sent as its decimal string, e.g. 7 becomes "7".
            if (i == 0) {
                jSONObject.put("channel_id", AppUtils.getChannelId(SdkContext.getInstance().getActivity()));
            } else {
                jSONObject.put("channel_id", String.valueOf(i));
            }
            // The amount is the float's string form, e.g. 6f becomes "6.0".
            jSONObject.put("amount", String.valueOf(f));
            jSONObject.put("device_id", str2);
            if (BCoreUrls.getInstance().isForeign()) {
                jSONObject.put("device_info", AppUtils.getElvanoDeviceInfo());
            }
            jSONObject.put("product_id", str3);
            jSONObject.put("product_name", str4);
            jSONObject.put("game_role_id", str5);
            jSONObject.put("time", str6);
            jSONObject.put("custom_data", str7);
            jSONObject.put("data", CryptUtils.base64Encode(AppUtils.getDeviceData().getBytes()));
            if (!ConfigHandler.getInstance().getConfigInfo("scheme_id", "").equals("")) {
                jSONObject.put("scheme_id", ConfigHandler.getInstance().getConfigInfo("scheme_id", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * Posts to the first HTTPS base URL plus /Api/Enquiry/getOrderList_C and returns null when no
     * base URL is configured; a null SessionInfo from RoleDataManager throws NullPointerException.
     */
    public static String getOrderList(String str, String str2) {
        BCoreLog.d("getOrderList");
        String[] httpsUrls = BCoreUrls.getInstance().getHttpsUrls();
        if (httpsUrls == null || httpsUrls.length <= 0) {
            return null;
        }
        String str3 = httpsUrls[0];
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer append = stringBuffer.append(str3);
        append.append("/Api/Enquiry/getOrderList_C");
        Map<String, String> hashMap = new HashMap<>();
        SessionInfo info = RoleDataManager.getInstance().getInfo();
        hashMap.put("gameId", str);
        hashMap.put("sdkId", GameSdkBridge.getInstance().getLoginSdkId());
        hashMap.put("configId", str2);
        hashMap.put("userId", info.getRoleId());
        hashMap.put("serverId", info.getUserId());
        hashMap.put("roleId", info.getRoleName());
        hashMap.put("time", "" + (System.currentTimeMillis() / 1000));
        return new BCoreHttp().sendSync(BCoreHttp.BCoreHttpMethod.POST, stringBuffer.toString(), hashMap);
    }

    /**
     * Builds the same request as getOrderList plus orderId, sent to /Api/Enquiry/finishOrder_C,
     * and also returns null when no HTTPS base URL exists.
     */
    public static String consumeOrder(String str, String str2, String str3) {
        BCoreLog.d("consumeOrder");
        String[] httpsUrls = BCoreUrls.getInstance().getHttpsUrls();
        if (httpsUrls == null || httpsUrls.length <= 0) {
            return null;
        }
        String str4 = httpsUrls[0];
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer append = stringBuffer.append(str4);
        append.append("/Api/Enquiry/finishOrder_C");
        Map<String, String> hashMap = new HashMap<>();
        SessionInfo info = RoleDataManager.getInstance().getInfo();
        hashMap.put("gameId", str);
        hashMap.put("sdkId", GameSdkBridge.getInstance().getLoginSdkId());
        hashMap.put("configId", str2);
        hashMap.put("userId", info.getRoleId());
        hashMap.put("serverId", info.getUserId());
        hashMap.put("roleId", info.getRoleName());
        hashMap.put("orderId", str3);
        hashMap.put("time", "" + (System.currentTimeMillis() / 1000));
        return new BCoreHttp().sendSync(BCoreHttp.BCoreHttpMethod.POST, stringBuffer.toString(), hashMap);
    }
}
