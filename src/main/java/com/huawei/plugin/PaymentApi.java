/*
 * Sends payment requests to the platform's in-app purchase endpoints and hands the reply back as a
 * status code and message. postPayment turns the configured hosts into full endpoint URLs and
 * wraps the caller's listener in PayCallbackAdapter. request then picks the HTTP method, wraps
 * that callback in HttpResultAdapter and passes everything to a fresh BCoreHttp through send. The
 * reply travels back the same way: HttpResultAdapter parses the raw text, then PayCallbackAdapter
 * extracts status and msg. The other static helpers build request parameters, build a player-sign
 * check body, make random strings and verify SHA256withRSA signatures; the class keeps no state.
 */
package com.huawei.plugin;

import android.annotation.TargetApi;
import android.os.Build;

import com.payplugin.common.JsonCallback;
import com.payplugin.common.RequestMethod;
import com.huawei.hms.support.log.common.Base64;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.su.platform.utils.BaseTools;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentApi {


    /**
     * Picks each character uniformly from the 62-letter alphanumeric alphabet, so len 4 could give
     * "aZ3k"; a len of zero or less gives an empty string.
     */
    public static String randomString(int len) {
        Random rd = new Random();
        StringBuffer sb = new StringBuffer();
        String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < len; i++) {
            char c = alphabet.charAt(rd.nextInt(alphabet.length()));
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * A null playerSign is stored as an empty string so the "player_s_sign" key is always present.
     * On a JSONException, whatever was already put is still returned.
     */
    public static JSONObject buildCheckSignJson(String ts, String playerId, String playerLv, String playerSign) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", "external.hms.gs.checkPlayerSign");
            jsonObject.put("ts", ts);
            jsonObject.put("player_id", playerId);
            jsonObject.put("player_level", playerLv);

            if (playerSign == null) {
                playerSign = "";
            }
            jsonObject.put("player_s_sign", playerSign);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 执行支付请求
     *
     * @param method     GET 或 POST
     * @param urls       对应的请求地址
     * @param headers    请求头
     * @param params     请求参数
     * @param jsonResult 回调结果
     */
    public static void request(RequestMethod method, String[] urls, Map<String, String> headers, Map<String, String> params, JsonCallback jsonResult) {
        // Only an explicit GET maps to GET; POST and a null method both become POST.
        BCoreHttp.BCoreHttpMethod httpMethod = method != null && method.equals(RequestMethod.GET)
                ? BCoreHttp.BCoreHttpMethod.GET
                : BCoreHttp.BCoreHttpMethod.POST;
        // HttpResultAdapter turns the raw response text into the JSONObject that the JsonCallback
        // expects.
        send(httpMethod, urls, headers, params, new HttpResultAdapter(jsonResult));
    }

    public static void send(final BCoreHttp.BCoreHttpMethod method, final String[] urls, final Map<String, String> headers, final Map<String, String> params, final BCoreHttp.BCoreHttpListener listener) {
        // A new BCoreHttp is created for every call, so nothing is reused between requests.
        new BCoreHttp().send(method, urls, headers, params, listener);
    }

    public static void postPayment(Map<String, String> params, Map<String, String> headers, BaseTools.IOtherJsonCallBack listener) {
        final JsonCallback jsonResult = new PayCallbackAdapter(listener);

        // Every configured host gets its own endpoint URL, and all of them are passed to the HTTP
        // layer together.
        String[] urls = buildUrls(BCoreUrls.getInstance().getUrls());

        // Payments always go out as POST, whatever the parameters hold.
        request(RequestMethod.POST, urls, headers, params,
                jsonResult);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean verifySign(String content, String sign, String publicKey) {
        // A null sign or key returns false without trying to verify.
        if (sign == null) {
            return false;
        } else if (publicKey == null) {
            return false;
        } else {
            try {
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                // The key must be a Base64-encoded X.509 (SubjectPublicKeyInfo) RSA public key.
                byte[] keyBytes = Base64.decode(publicKey);
                PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
                Signature signature = Signature.getInstance("SHA256WithRSA");
                signature.initVerify(pubKey);
                // The signature covers the UTF-8 bytes of content, so both sides must sign the
                // exact same string; a null content throws a NullPointerException here.
                signature.update(content.getBytes(StandardCharsets.UTF_8));
                return signature.verify(Base64.decode(sign));
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static String[] buildUrls(String[] urls) {
        int len = urls.length;
        String[] result = new String[len];
        for (int i = 0; i < len; i++) {
            result[i] = "https://" + urls[i] + "/Api" + "/ExternalInterface/Iap";
            BCoreLog.d("result===" + result[i]);
        }
        return result;
    }

    /**
     * HashMap accepts null values, so a null argument is sent as a null entry. The version is
     * always "1.0".
     */
    public static Map<String, String> buildPayParams(String osdk_conf_id, String user_id, String sdk_id, String payload) {
        // 配置公共请求参数
        Map<String, String> params = new HashMap<>();
        try {
            params.put("osdk_conf_id", osdk_conf_id);
            params.put("version", "1.0");
            params.put("user_id", user_id);
            params.put("sdk_id", sdk_id);
            params.put("payload", payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }


}
