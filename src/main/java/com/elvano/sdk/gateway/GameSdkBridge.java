/*
 * The "platform" module. It fills SdkPluginRegistry from the settings' "plugins" section and makes
 * the channel plugins it names: a group's sdk_type says whether its plugin logs in, pays, or is
 * another pay channel. Each function the game calls is a public method taking the call's Map; it
 * hands on to the login plugin, directly or through a task run on the UI thread. Lifecycle events
 * reach every plugin's hook with the session's legacy info. Results go back to the game as
 * ("platform", function, {"code", "msg"}).
 */
package com.elvano.sdk.gateway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.StringUtil;
import com.sdk.api.RoleDataManager;
import com.sdk.api.SdkConstants;
import com.sdk.api.SdkPluginRegistry;
import com.sdk.api.ServerApi;
import com.sdk.common.prefs.PrefsUtil;
import com.sdk.core.gateway.api.pay.retry.PayRetryHandler;
import com.sdk.core.gateway.api.pay.retry.PurchaseManager;
import com.sdk.core.gateway.api.util.safe.SafeRunner;
import com.sdk.core.ui.AgreementView;
import com.sdk.platform.entity.GameRoleInfo;
import com.sdk.platform.plugin.PayProvider;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Eager singleton holding the plugins made from the settings. Only PayProvider plugins get
 * lifecycle hooks here; the LoginTemplate and PayTemplate kinds are only handed on as login or pay
 * module.
 */
public class GameSdkBridge {
    public static final String MODULE_NAME = "platform";
    /**
     * Asset read by showLogo; if it cannot be opened, a warning is logged and the logo is still
     * shown as a plain white view.
     */
    private static final String LOGO_ASSET = "yz_logo.png";
    private static final GameSdkBridge INSTANCE = new GameSdkBridge();

    /**
     * PayProvider whose group's sdk_type contains "login". The game functions below call it inside
     * their tasks, and the has*, isGuest and getLogoutType queries answer false or 0 while it is
     * null.
     */
    PayProvider mLoginTemp;
    /**
     * PayProvider whose sdk_type contains "pay"; it is the same object as mLoginTemp when one
     * group names both.
     */
    PayProvider mPayTemp;
    /**
     * PayProvider plugins whose sdk_type contains "other"; they are neither login nor pay, yet
     * still get every lifecycle hook through providers().
     */
    final List<Object> mOtherPayTemps = new ArrayList<Object>();
    LoginTemplate mLoginTmp;
    PayTemplate mPayTmp;
    /**
     * Every "other" plugin that is not a PayProvider, whatever its type; this class only stores
     * them.
     */
    final List<Object> mOtherPayTmps = new ArrayList<Object>();

    /**
     * Settings group of the last plugin whose sdk_type contains "login"; it starts as an empty
     * map, so getLoginSdkId returns "" until plugins load.
     */
    private Map<String, String> mLoginGroup = new HashMap<String, String>();
    private Map<String, String> mPayGroup = new HashMap<String, String>();
    /**
     * Set only once a "plugins" section exists, so while the section is missing each lifecycle
     * call that loads plugins tries again; once set, later calls return at once.
     */
    private boolean mPluginsLoaded;
    /**
     * Kept between calls so showLogo can remove it or reuse it for the same activity.
     */
    private ImageView mLogo;

    public static GameSdkBridge getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that attachBaseContext, appOnCreate and init, which each call it, build the
     * plugins at most once between them.
     */
    private synchronized void loadPlugins(Context context) {
        if (mPluginsLoaded) {
            return;
        }
        ConfigHandler.getInstance().init(context);
        JSONObject plugins = ConfigHandler.getInstance().getConfig().optJSONObject("plugins");
        if (plugins == null) {
            BCoreLog.e("no plugins in " + ConfigHandler.CONFIG_FILE);
            return;
        }
        // Set before any plugin is made, so a group whose class cannot be created is not retried
        // on later calls.
        mPluginsLoaded = true;
        SdkPluginRegistry registry = SdkPluginRegistry.getInstance();
        // every group is stored before any plugin is made, since a plugin reads its group when made
        for (Iterator<String> names = plugins.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONObject group = plugins.optJSONObject(name);
            Map<String, String> values = new HashMap<String, String>();
            // A group that is not a JSON object is stored as an empty map. Values are stored as
            // text: a number 5 becomes "5", a nested object its JSON text.
            for (Iterator<String> keys = group == null ? null : group.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, group.optString(key));
            }
            registry.putGroup(values, name);
        }
        for (Iterator<String> names = plugins.keys(); names.hasNext(); ) {
            Map<String, String> group = registry.getGroup(names.next());
            String className = StringUtil.toString(group.get("class"));
            // A missing or empty class entry makes no plugin; a null from
            // BCoreModuleManager.create is skipped too, with nothing logged here.
            Object plugin = className.isEmpty() ? null : BCoreModuleManager.create(className);
            if (plugin != null) {
                addPlugin(plugin, group);
            }
        }
    }

    /**
     * sdk_type is matched by substring: "login_pay" makes the plugin both login and pay and
     * records its group for both, while "other_pay" stops at the other branch. A later group of
     * the same type replaces an earlier one.
     */
    private void addPlugin(Object plugin, Map<String, String> group) {
        String type = StringUtil.toString(group.get("sdk_type"));
        if (type.contains("other")) {
            (plugin instanceof PayProvider ? mOtherPayTemps : mOtherPayTmps).add(plugin);
            return;
        }
        if (type.contains("login")) {
            // The group is recorded even when the plugin is neither a PayProvider nor a
            // LoginTemplate, so its sdk_id can still be read.
            mLoginGroup = group;
            if (plugin instanceof PayProvider) {
                mLoginTemp = (PayProvider) plugin;
            } else if (plugin instanceof LoginTemplate) {
                mLoginTmp = (LoginTemplate) plugin;
            }
        }
        if (type.contains("pay")) {
            mPayGroup = group;
            if (plugin instanceof PayProvider) {
                mPayTemp = (PayProvider) plugin;
            } else if (plugin instanceof PayTemplate) {
                mPayTmp = (PayTemplate) plugin;
            }
        }
    }

    /** Each plugin of the PayProvider kind once, login plugin first. */
    private List<PayProvider> providers() {
        // For one plugin that is both login and pay plus one other plugin, the list is that plugin
        // then the other, so each hook reaches two plugins.
        List<PayProvider> providers = new ArrayList<PayProvider>();
        List<Object> all = new ArrayList<Object>(Arrays.asList(mLoginTemp, mPayTemp));
        all.addAll(mOtherPayTemps);
        for (Object plugin : all) {
            if (plugin != null && !providers.contains(plugin)) {
                // Every entry is a PayProvider, because addPlugin puts only that kind into
                // mLoginTemp, mPayTemp and mOtherPayTemps.
                providers.add((PayProvider) plugin);
            }
        }
        return providers;
    }

    /**
     * Built anew on each call from the current role data, so each hook below sees role changes
     * made by roleEvent.
     */
    private GameRoleInfo legacyInfo() {
        return RoleDataManager.getInstance().getInfo().toLegacyInfo();
    }

    private Object loginModule() {
        return mLoginTmp != null ? mLoginTmp : mLoginTemp;
    }

    private Object payModule() {
        return mPayTmp != null ? mPayTmp : mPayTemp;
    }

    /**
     * Every game function that runs a task goes through here, except pay, which adds an error
     * callback through SafeRunner.
     */
    private void run(Runnable task) {
        SafeRunner.runSafely(loginModule(), payModule(), task);
    }

    public String getLoginSdkId() {
        return StringUtil.toString(mLoginGroup.get("sdk_id"));
    }

    public String getPaySdkId() {
        return StringUtil.toString(mPayGroup.get("sdk_id"));
    }

    /** Whether the pay plugin's group lists this hook in its "pay_func" (comma-separated). */
    public boolean getPayFunc(String hook) {
        // Whole entries are matched with no trimming: with pay_func "onEnterGame,onLevelUp",
        // "onLevelUp" matches but "onLevel" does not. With no pay_func the list is [""], so any
        // non-empty hook gives false.
        return Arrays.asList(StringUtil.toString(mPayGroup.get("pay_func")).split(",")).contains(hook);
    }

    /** A usable template that is not the login one, so that no hook runs twice. */
    boolean checkTemp(Object template) {
        // Compares identity with both login fields; with one plugin as login and pay,
        // checkTemp(mPayTemp) is false.
        return template != null && template != mLoginTemp && template != mLoginTmp;
    }

    /**
     * A failed put is only logged, and the partly filled object is still returned.
     */
    public static JSONObject result(int code, String msg) {
        JSONObject result = new JSONObject();
        try {
            result.put(SdkConstants.CODE_KEY, code);
            result.put(SdkConstants.MSG_KEY, msg);
        } catch (Exception e) {
            BCoreLog.w("result: " + e);
        }
        return result;
    }

    public void moduleCallback(String funcName, String data) {
        BCoreModuleManager.getInstance().onModuleCallback(MODULE_NAME, funcName, data);
    }

    public void modulePayCallback(int code, String msg) {
        moduleCallback("pay", result(code, msg).toString());
    }

    // ---- lifecycle, from BCoreModuleManager ----

    public void attachBaseContext(Context base) {
        // Plugins must be loaded first, since providers() is empty until loadPlugins has filled
        // the fields.
        loadPlugins(base);
        for (PayProvider plugin : providers()) {
            plugin.attachBaseContext(base);
        }
    }

    public void appOnCreate(Context context) {
        loadPlugins(context);
        for (PayProvider plugin : providers()) {
            plugin.applicationOnCreate(context);
        }
    }

    public void init(Activity activity, Map<String, String> data) {
        // Stored before anything else, so the plugins' init and showLogo below can read the
        // activity from SdkContext.
        SdkContext.getInstance().setActivity(activity);
        loadPlugins(activity);
        for (PayProvider plugin : providers()) {
            plugin.init(activity);
        }
        ServerApi.fetchUserAgreement(activity);
        // The logo goes over the activity at init; the game removes it by calling showLogo with
        // false.
        showLogo(true);
    }

    public void resetActivity(Activity activity) {
        // Plugins are not loaded here, so this only reaches plugins already made. A logo left on
        // the old activity moves only on a later showLogo call.
        SdkContext.getInstance().setActivity(activity);
        for (PayProvider plugin : providers()) {
            plugin.setActivity(activity);
        }
    }

    public void onStart() {
        for (PayProvider plugin : providers()) {
            plugin.onStartGame(legacyInfo());
        }
    }

    public void onResume() {
        for (PayProvider plugin : providers()) {
            plugin.onResumeGame(legacyInfo());
        }
    }

    public void onPause() {
        for (PayProvider plugin : providers()) {
            plugin.onPauseGame(legacyInfo());
        }
    }

    public void onStop() {
        for (PayProvider plugin : providers()) {
            plugin.onStopGame(legacyInfo());
        }
    }

    public void onRestart() {
        for (PayProvider plugin : providers()) {
            plugin.onRestartGame();
        }
    }

    public void onDestroy() {
        for (PayProvider plugin : providers()) {
            plugin.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (PayProvider plugin : providers()) {
            plugin.onNewIntent(intent);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (PayProvider plugin : providers()) {
            plugin.onConfigurationChanged(newConfig);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (PayProvider plugin : providers()) {
            plugin.onSaveInstanceState(outState);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PayProvider plugin : providers()) {
            plugin.onActivityResult(requestCode, resultCode, data, legacyInfo());
        }
    }

    // ---- the functions the game calls ----

    public void login(Map<String, Object> params) {
        // mLoginTemp is read when the task runs, not when login is called.
        run(() -> mLoginTemp.loginMode2(legacyInfo()));
    }

    public void logout(Map<String, Object> params) {
        run(() -> mLoginTemp.logout(legacyInfo()));
    }

    public void checkVersion(Map<String, Object> params) {
        run(() -> mLoginTemp.checkVersion());
    }

    public int getLogoutType(Map<String, Object> params) {
        return mLoginTemp == null ? 0 : mLoginTemp.getLogoutType();
    }

    public void exit(Map<String, Object> params) {
        run(new ExitTask(this));
    }

    public void pay(Map<String, Object> params) {
        SafeRunner.runSafelyWithCallback(loginModule(), payModule(), new PayTask(this, params), new PayErrorCallback(this));
    }

    private void roleEvent(Map<String, Object> params, Runnable task) {
        // Role data is updated before the task is handed on, so the task's legacyInfo already has
        // the new values.
        RoleDataManager.getInstance().updateRoleData(params);
        run(task);
    }

    public void onEnterGame(Map<String, Object> params) {
        roleEvent(params, new EnterGameTask(this));
        PurchaseManager.getInstance().launch(PayRetryHandler.WHAT_ENTER, null);
    }

    public void onCreatRole(Map<String, Object> params) {
        roleEvent(params, new CreateRoleTask(this));
    }

    public void onLevelUp(Map<String, Object> params) {
        roleEvent(params, new LevelUpTask(this));
    }

    public void onExitGame(Map<String, Object> params) {
        roleEvent(params, new ExitGameTask(this));
    }

    public void openForum(Map<String, Object> params) {
        run(new OpenForumTask(this));
    }

    public void enterCustomerService(Map<String, Object> params) {
        run(new CustomerServiceTask(this));
    }

    public void enterPlatformCenter(Map<String, Object> params) {
        run(new PlatformCenterTask(this));
    }

    public void openFloatWindow(Map<String, Object> params) {
        run(new OpenFloatWindowTask(this));
    }

    public void closeFloatWindow(Map<String, Object> params) {
        run(new CloseFloatWindowTask(this));
    }

    public boolean hasForum(Map<String, Object> params) {
        return mLoginTemp != null && mLoginTemp.hasForum();
    }

    public boolean hasCustomerService(Map<String, Object> params) {
        return mLoginTemp != null && mLoginTemp.hasCustomerService();
    }

    public boolean hasPlatformCenter(Map<String, Object> params) {
        return mLoginTemp != null && mLoginTemp.hasPlatformCenter();
    }

    public boolean hasFloatWindow(Map<String, Object> params) {
        return mLoginTemp != null && mLoginTemp.hasFloatWindow();
    }

    public boolean isGuest(Map<String, Object> params) {
        // Boolean.TRUE.equals counts any answer other than true, null included, as false.
        return mLoginTemp != null && Boolean.TRUE.equals(mLoginTemp.isGuest());
    }

    public boolean hasFastLogin(Map<String, Object> params) {
        return mLoginTemp != null && mLoginTemp.hasFastLogin();
    }

    public void fastLogin(Map<String, Object> params) {
        run(() -> mLoginTemp.fastLogin(legacyInfo()));
    }

    public void fastLoginMode2(Map<String, Object> params) {
        run(() -> mLoginTemp.fastLoginMode2(legacyInfo()));
    }

    public void upGradeGuest(Map<String, Object> params) {
        run(() -> mLoginTemp.upGradeGuest());
    }

    public void onEnterLoginView(Map<String, Object> params) {
        run(() -> mLoginTemp.onEnterLoginView());
    }

    public void onOpenMainPage(Map<String, Object> params) {
        run(() -> mLoginTemp.onOpenMainPage(legacyInfo()));
    }

    public void onGameCheckVersionBegin(Map<String, Object> params) {
        run(() -> mLoginTemp.onGameCheckVersionBegin());
    }

    public void onGameCheckVersionEnd(Map<String, Object> params) {
        // Read before the task is made. Boolean.parseBoolean ignores case: "TRUE" gives true,
        // while "1", a missing key or any other text gives false.
        final boolean resourcesCheckResult = Boolean.parseBoolean(StringUtil.toString(params.get("resourcesCheckResult")));
        run(() -> mLoginTemp.onGameCheckVersionEnd(resourcesCheckResult));
    }

    public void onGameInitEnd(Map<String, Object> params) {
        run(() -> mLoginTemp.onGameInitEnd());
    }

    /** params: "methodName" and its parameter text "params". */
    public void callOtherFunction(Map<String, Object> params) {
        // Both values are read now so the task captures them; a missing key gives "".
        final String methodName = StringUtil.toString(params.get("methodName"));
        final String methodParams = StringUtil.toString(params.get("params"));
        run(() -> mLoginTemp.callOtherFunction(methodName, methodParams));
    }

    /** params: "showLogo", true to put the logo over the activity, false to take it away. */
    public void showLogo(Map<String, Object> params) {
        showLogo(Boolean.parseBoolean(StringUtil.toString(params.get("showLogo"))));
    }

    private void showLogo(final boolean show) {
        final Activity activity = SdkContext.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // The attached logo is removed when hiding, or when it was made for another activity,
            // so it is not left on an old screen.
            if (mLogo != null && mLogo.getParent() != null && (!show || mLogo.getContext() != activity)) {
                ((ViewGroup) mLogo.getParent()).removeView(mLogo);
            }
            if (!show) {
                return;
            }
            // A new view is made for each activity, since the old one was built with the previous
            // activity as context.
            if (mLogo == null || mLogo.getContext() != activity) {
                mLogo = new ImageView(activity);
                mLogo.setBackgroundColor(Color.WHITE);
                mLogo.setScaleType(ImageView.ScaleType.CENTER);
                // try-with-resources closes the asset stream; if reading fails, the view stays
                // plain white and is still added below.
                try (InputStream in = activity.getAssets().open(LOGO_ASSET)) {
                    mLogo.setImageBitmap(BitmapFactory.decodeStream(in));
                } catch (Exception e) {
                    BCoreLog.w("logo: " + e);
                }
            }
            if (mLogo.getParent() == null) {
                activity.addContentView(mLogo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    /** Shows the agreement when a newer one is stored; code 1 once accepted, or at once when nothing is new. */
    public void checkPAStatus(Map<String, Object> params) {
        final Activity activity = SdkContext.getInstance().getActivity();
        // With no new agreement flagged, code 1 goes back at once and nothing is shown.
        if (!PrefsUtil.getBoolean(activity, "hasNewPA")) {
            moduleCallback(SdkConstants.CHECK_PA_STATUS, result(1, "no new agreement").toString());
            return;
        }
        // The flag is cleared before the callback, so the next check answers at once; the game
        // hears nothing until the agreement is accepted.
        activity.runOnUiThread(() -> AgreementView.show(activity, () -> {
            PrefsUtil.putBoolean(activity, "hasNewPA", false);
            moduleCallback(SdkConstants.CHECK_PA_STATUS, result(1, "agreement accepted").toString());
        }));
    }
}
