/*
 * What the platform module asks of a channel plugin: its lifecycle, login, pay and role hooks,
 * and its answers on what the channel offers. Hooks that concern the player get the session as a
 * GameRoleInfo.
 */
package com.sdk.platform.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sdk.platform.entity.GameRoleInfo;

public abstract class PayProvider {

    /**
     * Every method here is abstract, so a channel plugin has to give each one a body, even if that
     * body does nothing.
     */
    public abstract void init(Activity activity);

    public abstract void attachBaseContext(Context base);

    public abstract void applicationOnCreate(Context context);

    public abstract void setActivity(Activity activity);

    public abstract void onNewIntent(Intent intent);

    public abstract void onStartGame(GameRoleInfo gameRoleInfo);

    public abstract void onResumeGame(GameRoleInfo gameRoleInfo);

    public abstract void onPauseGame(GameRoleInfo gameRoleInfo);

    public abstract void onStopGame(GameRoleInfo gameRoleInfo);

    /**
     * onRestartGame, onDestroy, onConfigurationChanged and onSaveInstanceState take no session,
     * unlike the start, resume, pause and stop hooks above.
     */
    public abstract void onRestartGame();

    public abstract void onDestroy();

    /**
     * onActivityResult gets the usual request code, result code and Intent, with the session added
     * at the end.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data, GameRoleInfo gameRoleInfo);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void login(GameRoleInfo gameRoleInfo);

    /**
     * login and fastLogin each have a Mode2 variant that takes the same GameRoleInfo argument.
     */
    public abstract void loginMode2(GameRoleInfo gameRoleInfo);

    public abstract void fastLogin(GameRoleInfo gameRoleInfo);

    public abstract void fastLoginMode2(GameRoleInfo gameRoleInfo);

    public abstract boolean hasFastLogin();

    /**
     * isGuest returns a boxed Boolean, so a caller has to handle null as well as true and false.
     */
    public abstract Boolean isGuest();

    public abstract void upGradeGuest();

    public abstract void logout(GameRoleInfo gameRoleInfo);

    public abstract int getLogoutType();

    public abstract void exit(GameRoleInfo gameRoleInfo);

    public abstract void checkVersion();

    public abstract void pay(int goodsType, String orderId, String goodsName, String goodsDes, String price, String extrasParams,
                             String priceId, String squareGoodsId, int selectedType, GameRoleInfo gameRoleInfo);

    /**
     * When the pay plugin is a separate object from the login plugin, role hooks such as this one
     * reach it only if its registry group's pay_func names them, as RoleEventsTest checks.
     */
    public abstract void onEnterGame(GameRoleInfo gameRoleInfo);

    public abstract void onCreatRole(GameRoleInfo gameRoleInfo);

    public abstract void onLevelUp(GameRoleInfo gameRoleInfo);

    public abstract void onExitGame(GameRoleInfo gameRoleInfo);

    public abstract void onEnterLoginView();

    public abstract void onOpenMainPage(GameRoleInfo gameRoleInfo);

    public abstract void onGameCheckVersionBegin();

    public abstract void onGameCheckVersionEnd(boolean resourcesCheckResult);

    public abstract void onGameInitEnd();

    /**
     * The has methods report what the channel offers, and each one is followed by the call that
     * opens that feature.
     */
    public abstract boolean hasForum();

    public abstract void openForum(GameRoleInfo gameRoleInfo);

    public abstract boolean hasCustomerService();

    public abstract void enterCustomerService(GameRoleInfo gameRoleInfo);

    public abstract boolean hasPlatformCenter();

    public abstract void enterPlatformCenter(GameRoleInfo gameRoleInfo);

    public abstract boolean hasFloatWindow();

    /**
     * openFloatWindow takes the window's x and y position together with the session, while
     * closeFloatWindow takes nothing.
     */
    public abstract void openFloatWindow(int x, int y, GameRoleInfo gameRoleInfo);

    public abstract void closeFloatWindow();

    /**
     * Any call outside this list travels through callOtherFunction by method name, with its
     * parameters passed as one JSON string.
     */
    public abstract void callOtherFunction(String methodName, String jsonParams);
}
