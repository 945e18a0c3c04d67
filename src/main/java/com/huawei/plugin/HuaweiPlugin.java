/*
 * Connects the host SDK's BasePlugin interface to HMS: account sign-in, loading the current game
 * player, in-app purchases with local and server-side checks, recovery of unconsumed purchases,
 * and player event reports. init must run first, because it stores the Activity that every HMS
 * client call takes and loads the public key, cp key and flags from the plugin config map. A
 * sign-in ends in fetchCurrentPlayer, whose listener stores currentPlayer for later event reports.
 * A purchase goes from pay to OrderIdCallback, then to startPurchaseWithPrice or
 * startPurchaseIntent. Its result comes back through onActivityResult into handlePayResult and
 * verifyPurchaseOnServer. Every outcome is reported through the shared PayLog instance.
 */
package com.huawei.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.sdk.platform.PayLog;
import com.sdk.platform.entity.GameRoleInfo;
import com.sdk.api.SdkPluginRegistry;
import com.sdk.platform.util.PluginLogger;
import com.sdk.bridge.ServicesConfigStream;
import com.sdk.api.RoleDataManager;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.hw.s.PGameService;
import com.sdk.api.SdkConstants;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.su.platform.utils.BasePlugin;
import com.elvano.su.platform.utils.PluginTools;
import com.elvano.su.platform.utils.StatisticsTimeHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiPlugin extends BasePlugin {
    /**
     * 华为登录回调码
     */
    private static final int SIGN_IN_REQUEST_CODE = 3000;
    /**
     * 华为购买商品回调码
     */
    static final int PAY_REQUEST_CODE = 3001;

    /**
     * Set only in init, and passed to every HMS client call here, so init must run before sign-in,
     * pay or event reporting.
     */
    Activity activity;
    /**
     * 本地验证签名公钥
     */
    String payPublicKey;

    /**
     * Used only as the tag passed to PluginLogger.
     */
    private String channelName = "华为新版";
    /**
     * 华为登录后返回的用户信息
     */
    Player currentPlayer;
    /**
     * 用来生成支付参数的key
     */
    private String cpKey;
    /**
     * Created on the first getInstance call; the constructor is public, so other instances can
     * still be made apart from this one.
     */
    private static HuaweiPlugin instance;
    /**
     * 华为支付参数
     */
    PurchaseIntentWithPriceReq priceIntentReq;
    /**
     * 华为支付结果回调码
     */
    static final int PAY_REQUEST_CODE_NEW = 3002;
    /**
     * 华为订阅商品支付结果回调码
     */
    static final int SUBSCRIPTION_REQUEST_CODE = 3003;
    /**
     * Key used to fetch both the config map and the cp key from SdkPluginRegistry, and passed to
     * PluginTools.getOrderId.
     */
    private String pluginClassName = "com.a.b.f";
    /**
     * json username的key
     */
    private final String usernameKey = "username";
    /**
     * json cpid的key
     */
    private final String cpidKey = "cpid";

    /**
     * init reads the isreferrer, paypublickey and ispgame entries from this map, and each flag
     * counts only when it is exactly the string "true".
     */
    private Map<String, String> configMap;
    /**
     * 支付是否是P渠道
     */
    private boolean isPGame = false;
    boolean isInitialized = false;
    /**
     * Used as the event id for GAMEEND reports and as the argument to getPlayerExtraInfo; while it
     * is null or empty, GAMEEND reports are dropped.
     */
    String eventUid;
    /**
     * Shared sink for every login, pay, logout, exit and function result this plugin emits.
     */
    PayLog resultCallback = PayLog.getInstance();

    public HuaweiPlugin() {
        // Config is fetched once, here at construction, not in init.
        configMap = SdkPluginRegistry.getInstance().getGroup(pluginClassName);
    }

    //上报渠道归因信息
    private void reportReferrer(Context context) {

        // Queries this content provider with the package name as the only selection argument;
        // columns 0, 1 and 2 of the first row are read as referrer, click time and install time.
        Uri uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5");
        ContentResolver contentResolver = context.getContentResolver();
        String[] params = {context.getPackageName()};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, null, params, null);
            if (cursor != null && cursor.moveToFirst()) {
                BCoreLog.d("packageName=" + context.getPackageName());
                BCoreLog.d("referrer=" + cursor.getString(0));
                BCoreLog.d("click_time=" + cursor.getString(1));
                BCoreLog.d("install_time=" + cursor.getString(2));

                //数据提交SDK
                Map<String, String> statsData = RoleDataManager.getInstance().getStatsData();

                statsData.put("referrer", cursor.getString(0));
                statsData.put("click_time", cursor.getString(1));
                statsData.put("install_time", cursor.getString(2));
                StatsInternal.getInstance().report("Referrer", "华为归因信息", "", "Y29sbGVjdF9zZGtsb2dfaHVhd2Vp", statsData);
            } else {
                // With no cursor, or an empty one, the same event is still reported, with all
                // three values set to empty strings.
                BCoreLog.d("referrer is null");
                Map<String, String> statsData = RoleDataManager.getInstance().getStatsData();
                statsData.put("referrer", "");
                statsData.put("click_time", "");
                statsData.put("install_time", "");
                StatsInternal.getInstance().report("Referrer", "华为归因信息", "", "Y29sbGVjdF9zZGtsb2dfaHVhd2Vp", statsData);

            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Closed in finally so the cursor is released whether the report succeeded or threw.
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Every failure path reports -10104 through onLoginResult. Success reports nothing here and
     * goes on to fetchCurrentPlayer, whose listener finishes the login.
     */
    private void handleSignInResult(Intent data) {
        // Obtain the execution result from the intent.
        if (data == null) {
            BCoreLog.d("signIn inetnt is null");
            resultCallback.onLoginResult("signIn inetnt is null", -10104);
            return;
        }
        // The sign-in outcome is read as a JSON string from this extra; a null or empty value goes
        // to the final else branch.
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        // Check whether the result is null.
        if (!TextUtils.isEmpty(jsonSignInResult)) {
            // Parse json from a string.
            try {
                // Only status code 0 counts as a successful sign-in; any other code, or JSON that
                // fails to parse, reports a login failure.
                HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
                // Check whether the sign-in is successful.
                if (0 == signInResult.getStatus().getStatusCode()) {
                    // Obtain the sign-in information.
                    // You can obtain the user information by obtaining AuthHuaweiId from signInResult.
                    BCoreLog.d("signIn success.");
                    BCoreLog.d("signIn result: " + signInResult.toJson());
                    fetchCurrentPlayer();
                } else {
                    resultCallback.onLoginResult("signIn failed", -10104);
                    // The parameter is for logs.
                    BCoreLog.d("signIn failed: " + signInResult.getStatus().getStatusCode());
                }
            } catch (JSONException e) {
                BCoreLog.d("Failed to convert json from signInResult");
                resultCallback.onLoginResult(("Failed to convert json from signInResult"), -10104);
            }
        } else {
            BCoreLog.d("signIn result is empty");
            resultCallback.onLoginResult("signIn result is empty", -10104);
        }
    }


    // 接收支付回调数据。
    private void handlePayResult(Intent data, int hwPayType) {
        // hwPayType is 0 for ordinary purchases (request code 3002) and 2 for subscriptions
        // (3003), as chosen in onActivityResult.
        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
        if (purchaseResultInfo != null) {
            // Stops the service that startPurchaseWithPrice started; this runs for any parsed
            // result, success or not, and the null branch below stops it too.
            if (isPGame) {
                activity.stopService(new Intent(activity, PGameService.class));
            }
            int iapRtnCode = purchaseResultInfo.getReturnCode();
            BCoreLog.d("iapRtnCode：" + iapRtnCode);
            switch (purchaseResultInfo.getReturnCode()) {
                case 0:// 支付成功。
                    String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                    String inAppDataSignature = purchaseResultInfo.getInAppDataSignature();
                    // 使用您的公钥验签逻辑验证返回的支付结果（inAppPurchaseData）是否合法。
                    boolean success = PaymentApi.verifySign(inAppPurchaseData, inAppDataSignature, payPublicKey);

                    // A local signature mismatch reports -10204 and stops, so nothing is sent to
                    // the server.
                    if (!success) {
                        BCoreLog.d("本地签名验证失败");
                        resultCallback.onPayResult("本地签名验证失败", -10204);
                        break;
                    }

                    // Success is reported to the game before server verification, which then runs
                    // asynchronously.
                    resultCallback.onPayResult("支付成功", 1);
                    // 确认权益是否已发放给用户，当未发放时，给用户发放相应的权益。

                    //订阅商品
                    if (2 == hwPayType) {
                        // Subscriptions end here: this method never sends them for server
                        // verification.
                        BCoreLog.d("handlePayResult===订阅商品直接返回");
                        return;
                    }

                    // Ordinary purchases are posted for server verification, and its callback is
                    // given the raw purchase data string.
                    verifyPurchaseOnServer(inAppPurchaseData, inAppDataSignature);
                    break;
                case 60000:// 用户取消支付。
                    resultCallback.onPayResult("支付取消", -10206);
                    break;
                // For these three codes an ordinary purchase is not failed but handed to
                // queryOwnedPurchases; a subscription is reported as a -10204 error instead.
                case -1:
                case 1:
                case 60051: //需要补单
                    //订阅商品
                    if (2 == hwPayType) {
                        BCoreLog.d("handlePayResult===订阅商品无需补单");
                        resultCallback.onPayResult("支付错误，订阅商品已存在", -10204);
                        return;
                    }
                    BCoreLog.d("handlePayResult===补单");
                    queryOwnedPurchases();
                    break;
                default:
                    // Any other return code reports -10204, with the code appended to the message.
                    resultCallback.onPayResult("支付错误 iapRtnCode：==" + iapRtnCode, -10204);
                    break;
            }
        } else {
            // A null parse result is reported as a generic pay failure.
            if (isPGame) {
                activity.stopService(new Intent(activity, PGameService.class));
            }
            resultCallback.onPayResult("支付错误 iap failed", -10204);
            BCoreLog.d("iap failed");
        }
    }


    /**
     * Used for subscriptions: success goes to SubscribeIntentSuccessListener and failure to
     * PurchaseFailureListener, which reports -10204.
     */
    void startPurchaseIntent(PurchaseIntentReq req) {
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        task.addOnSuccessListener(new SubscribeIntentSuccessListener(this)).addOnFailureListener(new PurchaseFailureListener(this));
    }

    /**
     *验证支付
     * @param data 华为回调的data
     */
    void verifyPurchaseOnServer(String data, String sign) {
        // The payload carries the purchase data and its signature; if a put fails, only a trace is
        // printed and the payload is sent without that field.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("iap_data", data);
            jsonObject.put("iap_data_signature", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One random 24-character string is used twice: TokenEncryptor encrypts it into the
        // SUPERSDK-SIGN-KEY entry of the map passed to postPayment, and DesCipher uses it as the
        // key for the payload.
        String random = PaymentApi.randomString(24);
        String key = TokenEncryptor.encryptWithPublicKey(random);
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("SUPERSDK-SIGN-KEY", key);
        BCoreLog.d("supersdk_sign_key========" + key);
        String values = DesCipher.encryptToBase64(jsonObject.toString(), random);
        BCoreLog.d("payload_encrypt========" + values);

        try {
            String accountId = RoleDataManager.getInstance().getInfo().getRoleId();
            // With no account id the method returns without a request, even though the game was
            // already told the payment succeeded.
            if (TextUtils.isEmpty(accountId)) {
                BCoreLog.d("accountId为空===");
                return;
            }
            BCoreLog.d("accountId===" + accountId);

            // The request combines the osdk_conf_id config value (default empty), the account id,
            // cpKey and the encrypted payload.
            Map<String, String> verifyParams = PaymentApi.buildPayParams(ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""), accountId, cpKey, values);

            PaymentApi.postPayment(verifyParams, infoMap, new SignatureVerifyCallback(this, data));
        } catch (Exception e) {
            // Any exception from getting the account id or from posting is only logged.
            e.printStackTrace();
            BCoreLog.d("获取accountId时崩溃===");
        }
    }


    /**
     * Parses the argument as JSON and returns true only when its isSubscription field is exactly
     * "0". Invalid JSON, a missing field or any other value, such as "1", returns false.
     */
    boolean isSubscriptionOrder(String carrierJson) {
        String isSubscription = "";
        try {
            JSONObject jsonObject = new JSONObject(carrierJson);
            isSubscription = jsonObject.optString("isSubscription");
            if ("0".equals(isSubscription)) {
                BCoreLog.d("订单为订阅商品");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BCoreLog.d("订单为普通商品");
        return false;
    }

    /**
     * 游戏行为上报
     *
     * @param event 玩家当前行为
     */
    void reportEvent(final String event) {
        BCoreLog.d("event===" + event);
        // Needs a logged-in player with a non-empty id; without one, the event is dropped and only
        // a log line is written.
        if (currentPlayer == null) {
            BCoreLog.d("currentPlayer为空");
            return;
        }
        if (TextUtils.isEmpty(currentPlayer.getPlayerId())) {
            BCoreLog.d("getPlayerId为空");
            return;
        }
        // Every event gets a fresh UUID except GAMEEND, which uses eventUid instead; if eventUid
        // is null or empty, the check below drops the event.
        String uid = UUID.randomUUID().toString();
        if ("GAMEEND".equals(event)) {
            uid = eventUid;
        }
        BCoreLog.d("uid===" + uid);
        if (TextUtils.isEmpty(uid)) {
            BCoreLog.d("uid为空");
            return;
        }
        final PlayersClient client = Games.getPlayersClient(activity);
        Task<String> task = client.submitPlayerEvent(currentPlayer.getPlayerId(), uid, event);
        // Success goes to PlayerEventSuccessListener with the event name and this same client, the
        // kind of client fetchPlayerExtraInfo takes.
        task.addOnSuccessListener(new PlayerEventSuccessListener(this, event, client)).addOnFailureListener(new ApiFailureDetailListener(this));
    }

    /**
     * 调用出库接口
     *
     * @param data 华为回调的data
     */
    final void consumePurchase(String data) {
        String purchaseToken = "";
        InAppPurchaseData inAppPurchaseDataBean;
        try {
            inAppPurchaseDataBean = new InAppPurchaseData(data);
            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
        } catch (JSONException e) {
            BCoreLog.d(e.toString());
        }
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
        // Results go to ConsumeSuccessListener or ConsumeFailureListener, which hold this plugin.
        task.addOnSuccessListener(new ConsumeSuccessListener(this)).addOnFailureListener(new ConsumeFailureListener(this));
    }

    /**
     * 初始化数据收集
     */
    private void initAnalytics() {
        BCoreLog.d("initAnalytics====");
        HiAnalyticsTools.enableLog();
        HiAnalytics.getInstance(activity);

    }

    /**
     * 初始化华为sdk
     */
    final void initJosSdk() {
        BCoreLog.d("init begin====");
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient client = JosApps.getJosAppsClient(activity);
        ResourceLoaderUtil.setmContext(activity);
        // AppParams pairs the default game auth params with AntiAddictionExitCallback; the init
        // result goes to InitSuccessListener or InitFailureListener.
        AppParams appParams = new AppParams(authParams, new AntiAddictionExitCallback(this));
        Task<Void> task = client.init(appParams);
        task.addOnSuccessListener(new InitSuccessListener(this)).addOnFailureListener(new InitFailureListener(this));
    }

    //调起华为支付
    final void startPurchaseWithPrice() {
        // When isPGame is set, PGameService is started before the purchase and stopped in
        // handlePayResult once the purchase screen returns.
        if (isPGame) {
            activity.startService(new Intent(activity, PGameService.class));
        }
        // Reads the shared priceIntentReq, so OrderIdCallback must already have filled it; no null
        // check is made before it goes to the IAP client.
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntentWithPrice(priceIntentReq);
        task.addOnSuccessListener(new BuyIntentSuccessListener(this)).addOnFailureListener(new BuyIntentFailureListener(this));
    }


    /**
     * 查询玩家还未提返的商品
     */
    final void queryOwnedPurchases() {
        // Looks up consumables only (type 0). It is called on login, on entering and resuming the
        // game, and for the pay return codes that need recovery; results go to
        // OwnedPurchasesSuccessListener.
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        // PriceType: 0：消耗型商品，1：非消耗型商品，2：订阅型商品
        req.setPriceType(0);

        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OwnedPurchasesSuccessListener(this)).addOnFailureListener(new SupplementFailureListener(this));
    }

    public static HuaweiPlugin getInstance() {
        // Creates the instance on the first call, without any locking.
        if (instance == null) {
            instance = new HuaweiPlugin();
        }
        return instance;
    }

    /**
     * 获取gameId
     *
     * @return gameId
     */
    final String getGameId() {
        // Returns "0" when bcore_config.json reads as null or empty, is not valid JSON, or lacks
        // yz_game_id, because getString then throws and the catch returns the default.
        String fileToString = AppUtils.readFileToString(activity, "bcore_config.json");
        if (TextUtils.isEmpty(fileToString)) {
            return "0";
        }
        try {
            JSONObject jsonObject = new JSONObject(fileToString);
            return jsonObject.getString("yz_game_id");
        } catch (Exception e) {
            e.printStackTrace();
            return "0";

        }
    }

    @Override
    public void callOtherFunction(String methodName, String params) {
        // Only obtainPurchaseState is handled here and other names go to BasePlugin's default.
        // params becomes the productId entry only when it is non-empty, so a null or empty value
        // ends in obtainPurchaseState's -10504 error.
        if (methodName.equals("obtainPurchaseState")) {
            Map<String, Object> map = new HashMap<>();
            if (params != null && !params.isEmpty()) {
                map.put("productId", params);
            }
            this.obtainPurchaseState(map);
        } else {
            super.callOtherFunction(methodName, params);
        }
    }

    public void startSignIn() {
        // Opens the explicit sign-in screen; its result returns to onActivityResult under code
        // 3000 and is parsed by handleSignInResult.
        HuaweiIdAuthService mAuthManager = HuaweiIdAuthManager.getService(activity, buildSignInParams());
        Intent intent = mAuthManager.getSignInIntent();
        activity.startActivityForResult(intent, SIGN_IN_REQUEST_CODE);
    }

    public void fetchPlayerExtraInfo(PlayersClient client) {
        // Passes eventUid as the argument; the result goes to PlayerInfoSuccessListener or
        // ApiFailureCodeListener.
        Task<PlayerExtraInfo> task = client.getPlayerExtraInfo(eventUid);
        task.addOnSuccessListener(new PlayerInfoSuccessListener(this)).addOnFailureListener(new ApiFailureCodeListener(this));
    }

    @Override
    public void applicationOnCreate(Context application) {
        super.applicationOnCreate(application);
        BCoreLog.d("applicationOnCreate===");
        // The context is cast to Application, so passing any other kind of context throws
        // ClassCastException here.
        HuaweiMobileServicesUtil.setApplication((Application) application);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        BCoreLog.d("attachBaseContext===");
        // Overlays the AGConnect config read from the base context with the values supplied by
        // ServicesConfigStream.
        AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(base);
        config.overlayWith(new ServicesConfigStream(this, base));
    }


    public HuaweiIdAuthParams buildSignInParams() {
        // Requests only the id scope through setId.
        return new HuaweiIdAuthParamsHelper().setId().createParams();
    }

    public void fetchCurrentPlayer() {
        Task<Player> playerTask = Games.getPlayersClient(activity).getCurrentPlayer();
        // Success stores the player and finishes the login in PlayerLoginListener; failure goes to
        // AccountInfoFailureListener.
        playerTask.addOnSuccessListener(new PlayerLoginListener(this)).addOnFailureListener(new AccountInfoFailureListener(this));
    }

    @Override
    public void checkVersion() {
        // Logs "finish" before the update check even starts; the check result arrives in
        // UpdateCheckCallback.
        PluginLogger.log(channelName, "checkVersion finish");
        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new UpdateCheckCallback(this));
    }


    @Override
    public void exit(GameRoleInfo gameRoleInfo) {
        PluginLogger.log(channelName, "exit");
        // Exit is reported as successful at once with code 105, and no HMS call is made.
        resultCallback.onExitResult("exit success", SdkConstants.CODE_105);
    }

    @Override
    public int getLogoutType() {
        return SdkConstants.CODE_113;
    }

    @Override
    public void init(Activity activity) {
        PluginLogger.log(channelName, "init");
        this.activity = activity;
        String isReferrerStr = configMap.get("isreferrer");
        BCoreLog.d("isreferrer===" + isReferrerStr);

        // Referrer reporting runs only when isreferrer is exactly "true".
        if ("true".equals(isReferrerStr)) {
            this.reportReferrer(activity);
        }
        StatisticsTimeHelper.getInstance().init(this.activity);

        // handlePayResult checks purchase signatures against this key; if the config has no entry,
        // the key is null.
        payPublicKey = configMap.get("paypublickey");
        cpKey = SdkPluginRegistry.getInstance().getGroupValue(pluginClassName, "cpkey", "");
        String isPgame = configMap.get("ispgame");
        // Any value other than the exact string "true", including null, leaves isPGame false.
        isPGame = "true".equals(isPgame);
        initAnalytics();
        Handler handler = new Handler(this.activity.getMainLooper());
        // RetryTaskRunnable runs 2000 ms later on the main looper, after all the fields above have
        // been set.
        handler.postDelayed(new RetryTaskRunnable(this), 2000);

    }



    @Override
    public void loginMode2(GameRoleInfo gameRoleInfo) {
        PluginLogger.log(channelName, "loginMode2");
        HuaweiIdAuthParams authParams = buildSignInParams();
        HuaweiIdAuthService authManager = HuaweiIdAuthManager.getService(activity, authParams);
        // Tries silent sign-in with the same id-only params as startSignIn; results go to
        // SignInSuccessListener and SignInFailureListener.
        authManager.silentSignIn().addOnSuccessListener(new SignInSuccessListener(this)).addOnFailureListener(new SignInFailureListener(this));
    }

    @Override
    public void logout(GameRoleInfo gameRoleInfo) {
        PluginLogger.log(channelName, "logout");
        // Logout only reports success through PayLog; no HMS call is made here.
        resultCallback.onLogoutResult("注销成功,需要重新登录", 1, SdkConstants.CODE_109);
    }

    public void obtainPurchaseState(Map<String, Object> kvData) {
        Object productIdValue = kvData.get("productId");
        // The productId key carries an order id, and any non-null value is turned into text; for
        // example, 12345 becomes "12345".
        String orderId = productIdValue == null ? "" : String.valueOf(productIdValue);
        if (TextUtils.isEmpty(orderId)) {
            BCoreLog.d("obtainPurchaseState 传入订单号为空");
            resultCallback.onFunctionResult("obtainPurchaseState", "传入订单号为空", -10504);
            return;
        }

        OwnedPurchasesReq req = new OwnedPurchasesReq();
        // PriceType: 0：消耗型商品，1：非消耗型商品，2：订阅型商品
        req.setPriceType(2);

        // Queries subscription purchases (type 2). PurchaseStateSuccessListener gets the order id
        // and an empty JSONObject, and failures go to PurchaseStateFailureListener.
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(req);
        final JSONObject jsonObject = new JSONObject();
        task.addOnSuccessListener(new PurchaseStateSuccessListener(this, jsonObject, orderId)).addOnFailureListener(new PurchaseStateFailureListener(this));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, GameRoleInfo gameRoleInfo) {
        super.onActivityResult(requestCode, resultCode, data, gameRoleInfo);
        BCoreLog.d("requestCode========" + requestCode);
        // Routes results by request code: 3000 goes to sign-in, while 3002 and 3003 go to
        // handlePayResult with type 0 or 2.
        if (SIGN_IN_REQUEST_CODE == requestCode) {
            handleSignInResult(data);
        } else if (PAY_REQUEST_CODE_NEW == requestCode) {
            handlePayResult(data, 0);
        } else if (SUBSCRIPTION_REQUEST_CODE == requestCode) {
            handlePayResult(data, 2);
        } else if (PAY_REQUEST_CODE == requestCode) {
            // For 3001, a response code of 0 launches the price purchase again from the stored
            // priceIntentReq; any other code is dropped without a pay result.
            int retCode = IapClientHelper.parseRespCodeFromIntent(data);
            if (retCode == 0) {
                this.startPurchaseWithPrice();
            }
        } else {
            BCoreLog.d("unknown requestCode in onActivityResult");
        }
    }

    @Override
    public void onEnterGame(GameRoleInfo gameRoleInfo) {
        PluginLogger.log(channelName, "onEnterGame");
        // Each time the game is entered, this sends GAMEBEGIN, checks owned consumables and starts
        // the play timer; reportEvent drops the event if no player has logged in yet.
        reportEvent("GAMEBEGIN");
        queryOwnedPurchases();
        StatisticsTimeHelper.getInstance().enterGame();
    }

    @Override
    public void onExitGame(GameRoleInfo gameRoleInfo) {
        super.onExitGame(gameRoleInfo);
        // Sends GAMEEND, so it uses eventUid rather than a new UUID.
        reportEvent("GAMEEND");
    }

    @Override
    public void onPauseGame(GameRoleInfo gameRoleInfo) {
        PluginLogger.log(channelName, "onPauseGame");
        // Pausing hides the floating buoy and sends GAMEEND; onResumeGame shows the buoy again,
        // checks owned purchases and sends GAMEBEGIN.
        Games.getBuoyClient(activity).hideFloatWindow();
        reportEvent("GAMEEND");
    }

    @Override
    public void onResumeGame(GameRoleInfo gameRoleInfo) {
        queryOwnedPurchases();
        PluginLogger.log(channelName, "onResumeGame");
        Games.getBuoyClient(activity).showFloatWindow();
        reportEvent("GAMEBEGIN");
    }

    @Override
    public void pay(int goodsType, String orderId, String goodsName, String goodsDes, String price, String extrasParams,
                    String priceId, String squareGoodsId, int selectedType, GameRoleInfo gameRoleInfo) {

        // Only the order id is requested here; the HMS purchase starts in OrderIdCallback.
        // squareGoodsId becomes its productId, which is parsed as JSON to choose the subscription
        // or the ordinary flow, and goodsType becomes its int amount.
        PluginTools.getOrderId(this.pluginClassName, goodsType, selectedType, orderId,
                goodsName, squareGoodsId, gameRoleInfo, new OrderIdCallback(this, squareGoodsId, goodsName, goodsType));
    }


}
