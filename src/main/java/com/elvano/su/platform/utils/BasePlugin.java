/*
 * Gives every PayProvider hook a default that only writes the hook's name to PluginLogger under
 * TAG, so a platform subclass overrides just the calls its SDK needs and inherits plain logging
 * for the rest. None of these defaults keeps the Context, Activity, Intent or GameRoleInfo it
 * receives, so a subclass that needs one later must store it in its own override. Every capability
 * query answers false, which reports that feature as unsupported. The only default that does more
 * than log is callOtherFunction, which passes its arguments on to the PayLog singleton.
 */
package com.elvano.su.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sdk.platform.PayLog;
import com.sdk.platform.entity.GameRoleInfo;
import com.sdk.platform.plugin.PayProvider;
import com.sdk.platform.util.PluginLogger;

/**
 * 所有平台插件的基类
 */
public abstract class BasePlugin extends PayProvider {

    /**
     * Set per instance from getClass(), so logs show the concrete subclass's fully qualified name
     * rather than BasePlugin; it is public and not final, so a subclass may replace it with its
     * own tag.
     */
    public String TAG = getClass().getName();

    @Override
    public void onStopGame(GameRoleInfo gameRoleInfo) {
        PluginLogger.log(TAG, "onStopGame");
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context is only logged, not stored, so skipping super in an override loses
        // nothing but this log line.
        PluginLogger.log(TAG, "attachBaseContext");
    }

    @Override
    public void applicationOnCreate(Context context) {
        PluginLogger.log(TAG, "applicationOnCreate");
    }

    @Override
    public void setActivity(Activity activity) {
        // The activity is not retained here, so any later hook that needs it depends on a subclass
        // having kept it.
        PluginLogger.log(TAG, "setActivity");
    }

    @Override
    public void onNewIntent(Intent intent) {
        PluginLogger.log(TAG, "onNewIntent");
    }

    @Override
    public void onResumeGame(GameRoleInfo gameRoleInfo) {
        PluginLogger.log(TAG, "onResumeGame");
    }

    @Override
    public void onPauseGame(GameRoleInfo gameRoleInfo) {
        PluginLogger.log(TAG, "onPauseGame");
    }

    @Override
    public void onStartGame(GameRoleInfo gameRoleInfo) {
        PluginLogger.log(TAG, "onStartGame");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data, GameRoleInfo gameRoleInfo) {
        // requestCode, resultCode and data are ignored; a subclass whose SDK starts activities for
        // a result must override this to see them.
        PluginLogger.log(TAG, "onActivityResult");
    }

    @Override
    public void onDestroy() {
        PluginLogger.log(TAG, "onDestroy");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        PluginLogger.log(TAG, "onConfigurationChanged");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        PluginLogger.log(TAG, "onSaveInstanceState");
    }

    @Override
    public void onRestartGame() {
        PluginLogger.log(TAG, "onRestartGame");
    }

    @Override
    public void login(final GameRoleInfo gameRoleInfo) {
        PluginLogger.log(TAG, "login");
    }

    @Override
    public void enterCustomerService(final GameRoleInfo gameRoleInfo) {
        PluginLogger.log(TAG, "enterCustomerService");
    }

    @Override
    public boolean hasCustomerService() {
        PluginLogger.log(TAG, "hasCustomerService:false");
        // A subclass that implements enterCustomerService should also override this to return
        // true, since this default reports the feature as absent.
        return false;
    }

    @Override
    public boolean hasForum() {
        PluginLogger.log(TAG, "hasForum:false");
        return false;
    }

    @Override
    public void openForum(GameRoleInfo gameRoleInfo) {
        PluginLogger.log(TAG, "openForum");
    }

    @Override
    public void openFloatWindow(int x, int y, GameRoleInfo gameRoleInfo) {
        PluginLogger.log(TAG, "openFloatWindow");
    }

    @Override
    public void onEnterLoginView() {
        PluginLogger.log(TAG, "onEnterLoginView");
    }

    @Override
    public void onLevelUp(GameRoleInfo gameRoleInfo) {
        PluginLogger.log(TAG, "onLevelUp");
    }

    @Override
    public void callOtherFunction(String methodName, String jsonParams) {
        PluginLogger.log(TAG, "callOtherFunction");
        // Unlike the other defaults, this forwards the method name and JSON string unchanged to
        // PayLog, with the fixed third argument 1.
        PayLog.getInstance().invoke(methodName, jsonParams, 1);
    }

    @Override
    public void onExitGame(GameRoleInfo gameRoleInfo) {
        PluginLogger.log(TAG, "onExitGame");
    }

    @Override
    public void onCreatRole(GameRoleInfo gameRoleInfo) {
        PluginLogger.log(TAG, "onCreatRole");
    }

    @Override
    public void closeFloatWindow() {
        PluginLogger.log(TAG, "closeFloatWindow");
    }

    @Override
    public void onOpenMainPage(GameRoleInfo gameRoleInfo) {
        PluginLogger.log(TAG, "onOpenMainPage");
    }

    @Override
    public boolean hasFloatWindow() {
        PluginLogger.log(TAG, "hasFloatWindow:false");
        return false;
    }

    @Override
    public void onEnterGame(GameRoleInfo info) {
        PluginLogger.log(TAG, "onEnterGame");
    }

    @Override
    public void onGameCheckVersionBegin() {
        PluginLogger.log(TAG, "onGameCheckVersionBegin");
    }

    @Override
    public void onGameCheckVersionEnd(boolean resourcesCheckResult) {
        PluginLogger.log(TAG, "onGameCheckVersionEnd");
    }

    @Override
    public void onGameInitEnd() {
        PluginLogger.log(TAG, "onGameInitEnd");
    }

    @Override
    public Boolean isGuest() {
        PluginLogger.log(TAG, "isGuest:false");
        // The false literal is autoboxed into the Boolean return type, so this default never
        // returns null.
        return false;
    }

    @Override
    public boolean hasFastLogin() {
        // Unlike the other capability queries, the log text here omits the returned value even
        // though it is also false.
        PluginLogger.log(TAG, "hasFastLogin");
        return false;
    }

    @Override
    public void upGradeGuest() {
        PluginLogger.log(TAG, "upGradeGuest");
    }

    @Override
    public void fastLogin(GameRoleInfo gameRoleInfo) {
        PluginLogger.log(TAG, "fastLogin");
    }

    @Override
    public void fastLoginMode2(GameRoleInfo gameRoleInfo) {
        PluginLogger.log(TAG, "fastLoginMode2");
    }

    @Override
    public void enterPlatformCenter(GameRoleInfo gameRoleInfo) {
        PluginLogger.log(TAG, "enterPlatformCenter");
    }

    @Override
    public boolean hasPlatformCenter() {
        PluginLogger.log(TAG, "hasPlatformCenter:false");
        return false;
    }
}
