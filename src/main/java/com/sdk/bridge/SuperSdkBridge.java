/*
 * Passes the game's module calls and Activity/Application lifecycle events on to
 * BCoreModuleManager. Each entry point first checks, once, that the class can be loaded, and
 * caches the result in mModuleLoaded. init2 stores the SdkListener and registers a
 * ModuleCallbackAdapter. Module results come back through that adapter, which hands them to the
 * listener and then to dispatchCallback. For "platform" callbacks, dispatchCallback makes two
 * extra reports: advert tracking for init, checkPAStatus, login and exit, and a risk report after
 * a successful login that carries the IP read from the login ticket.
 */
package com.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.sdk.core.gateway.api.model.SessionInfo;
import com.sdk.api.RoleDataManager;
import com.sdk.platform.entity.GameRoleInfo;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.base.OnModuleListener;

import java.util.HashMap;
import java.util.Map;

public class SuperSdkBridge
{
  /**
   * These flags are passed to onInnModuleCallback: the off flag comes from public callbacks in
   * onModule, the on flag from onModuleInner.
   */
  static boolean sInnerCallbackOff = false;
  static boolean sInnerCallbackOn = true;
  /**
   * Set only in init2. The adapter drops every callback while it is null, so init2 must run before
   * results can reach the game.
   */
  SdkListener mListener;

  /**
   * Built in the field initializer with a reference to this bridge, and handed to
   * BCoreModuleManager by init2.
   */
  private OnModuleListener mModuleListener = new ModuleCallbackAdapter(this);
  /**
   * Holds the last checkPAStatus code that was tracked. Only code 1 gets past the success check,
   * so the first success changes 0 to 1 and sends the event; later successes match and send
   * nothing.
   */
  private int checkPAStatusCode = 0;
  /**
   * Caches only a successful lookup. A failed lookup leaves it false, so the next call tries
   * again.
   */
  private boolean mModuleLoaded = false;

  /**
   * Base64.DEFAULT decodes the standard alphabet; the bytes become a String in the platform
   * default charset.
   */
  private String decode(String encoded) {
    return new String(Base64.decode(encoded, Base64.DEFAULT));
  }

  // Runs the internal ad and risk tracking for a module callback.
  void dispatchCallback(String moduleName, String funcName, String data) {
    // Ad tracking runs before risk reporting, and each parses the same callback data on its own.
    trackDoupleAdEvent(moduleName, funcName, data);

    superSdkRiskTrack(moduleName, funcName, data);
  }

  /**
   * Works like isBCoreAvailable, but on failure it also calls the listener with code -5 under the
   * caller's module and function names, so an invokeModule caller gets an error callback instead
   * of silence.
   */
  private boolean checkModuleAvailable(String moduleName, String funcName) {
    if (!mModuleLoaded) {
      try {
        Class.forName("com.elvano.bcore.base.BCoreModuleManager");
        mModuleLoaded = true;
      } catch (ClassNotFoundException e) {
        mModuleLoaded = false;
        BCoreLog.e("BCoreModuleManager ClassNotFoundException, unable to continue!");
        if (mListener != null) {
          JSONObject map = new JSONObject();
          map.put("code", -5);
          map.put("msg", "BCoreModuleManager ClassNotFoundException, please check for BaseCore.jar !");
          BCoreLog.d("callback SDKListener: " + moduleName + ", " + funcName);
          BCoreLog.v("result: " + map.toJSONString());
          mListener.onCallback(moduleName, funcName, map.toJSONString());
        } else {
          BCoreLog.e("SDKListener is null, callback invalid");
        }
      }
    }
    return mModuleLoaded;
  }

  /**
   * Reports risk only for a successful "platform" login: it reads data.data.osdk_ticket,
   * Base64-decodes it to JSON and takes its ip. Any parse failure returns quietly, and the outer
   * catch keeps a reporting failure from reaching the callback path.
   */
  private void superSdkRiskTrack(String moduleName, String funcName, String data) {
    try {
      Map<?, ?> moduleCache = BCoreModuleManager.getInstance().getModuleCache();

      // A null module cache is treated as if every module were present, so risk still runs.
      if ("platform".equals(moduleName) && (moduleCache == null || moduleCache.containsKey("risk"))) {

        if (! TextUtils.isEmpty(funcName) && funcName.equals("login")) {
          String ip;
          try {
            JSONObject json = JsonUtils.parseObject(data);
            int code = json.getIntValue("code");
            if (1 != code) {
              BCoreLog.d("superSdkRiskTrack()... is not success,funcName = " + funcName + " ,code = " + code);
              return;
            }
            // The "data" field is itself a JSON string, so it is parsed a second time before the
            // ticket is read.
            String base64Token = JsonUtils.parseObject(json.getString("data")).getString("osdk_ticket");
            String token = decode(base64Token);
            JSONObject tokenJson = JsonUtils.parseObject(token);
            ip = tokenJson.getString("ip");
            BCoreLog.d("superSdkRiskTrack()... ip = " + ip);
          } catch (Exception e) {
            e.printStackTrace();
            BCoreLog.d("superSdkRiskTrack()...  is catch Exception,funcName = " + funcName);
            return;
          }

          SessionInfo gameData = RoleDataManager.getInstance().getInfo();
          BCoreLog.d("superSdkRiskTrack()... ready use risk,funcName = " + funcName);

          // With no session info, no report is sent, even though the ip has already been read.
          if (gameData != null) {
            BCoreLog.d("superSdkRiskTrack()... gameData is not null,funcName = " + funcName);

            Map<String, Object> riskParams = new HashMap<>();
            riskParams.put("account", gameData.getExtra());
            riskParams.put("token_ip", ip);
            // is_foreign is sent as the string "1" or "0", not as a boolean.
            riskParams.put("is_foreign", BCoreUrls.getInstance().isForeign() ? "1" : "0");
            ModuleRouter.invoke("risk", "reportRisk", riskParams);
          }
        }
      } else {
        BCoreLog.d("superSdkRiskTrack()... mModuleCache = " + moduleCache);
        BCoreLog.d("superSdkRiskTrack()... 非渠道模块(moduleName=" + moduleName + ") or 没有配置风控,supersdk内部不调用风控事件");
      }
    } catch (Exception e) {
      BCoreLog.d("superSdkRiskTrack()... 风控模块上报异常");
    }
  }

  /**
   * Sends advert events only for domestic builds, only for the "platform" module, and only when
   * the advert module is configured or the cache is null. Every event needs the callback code to
   * be 1.
   */
  private void trackDoupleAdEvent(String moduleName, String funcName, String data) {
    Map<?, ?> moduleCache = BCoreModuleManager.getInstance().getModuleCache();


    if (!BCoreUrls.getInstance().isForeign() && "platform".equals(moduleName)) {
      if (moduleCache == null || moduleCache.containsKey("advert")) {

        int code;
        try {
          JSONObject json = JsonUtils.parseObject(data);
          code = json.getIntValue("code");
          if (1 != code) {
            BCoreLog.d("回调状态失败,supersdk内部不调用广告事件,funcName = " + funcName + " ,code = " + code);
            return;
          }
        } catch (Exception e) {
          e.printStackTrace();
          BCoreLog.d("回调状态解析异常,supersdk内部不调用广告事件,funcName = " + funcName);
          return;
        }

        // The session info is converted to the legacy role shape that the login and exit events
        // read.
        GameRoleInfo gameData = RoleDataManager.getInstance().getInfo().toLegacyInfo();
        BCoreLog.d("supersdk内部调用广告事件,funcName = " + funcName + " ,gameData = " + gameData);
        if (gameData != null) {
          BCoreLog.d("supersdk内部调用广告事件,funcName = " + funcName + " ,gameData = " + gameData.getExtraData().toString());
        }

        // The init event carries no role data, so it is sent even when gameData is null.
        if (!TextUtils.isEmpty(funcName) && funcName.equals("init")) {
          Map<String, Object> adParam = new HashMap<>();
          adParam.put("event_id", "ad_open");
          adParam.put("extendKey", "ad_open");
          adParam.put("supersdkAdKey", "supersdk");
          ModuleRouter.invoke("advert", "track", adParam);
        } else if (!TextUtils.isEmpty(funcName) && funcName.equals("checkPAStatus")) {
          // Example: the first successful check has code 1, which differs from 0, so the event is
          // tracked and 1 is stored; a second success has 1 == 1 and sends nothing.
          if (checkPAStatusCode != code){
            BCoreLog.d("supersdk内部调用广告事件,checkPAStatusCode = " + checkPAStatusCode + " ,code = " + code);
            checkPAStatusCode = code;
            Map<String, Object> adParam = new HashMap<>();
            adParam.put("event_id", "ad_checkpa_open");
            adParam.put("extendKey", "ad_checkpa_open");
            adParam.put("supersdkAdKey", "supersdkCheckPA");
            ModuleRouter.invoke("advert", "track", adParam);
          }
        } else if (!TextUtils.isEmpty(funcName) && funcName.equals("login") && gameData != null) {
          Map<String, Object> adParam = new HashMap<>();
          adParam.put("event_id", "ad_login");
          adParam.put("osdk_user_id", gameData.getOsdkUserId());
          adParam.put("serverId", gameData.getServerId());
          // An empty level is sent as "0". roleType is always "-1", and roleCareer falls back to
          // "-1" when "professionid" is absent.
          adParam.put("level", TextUtils.isEmpty(gameData.getLevel()) ? "0" : gameData.getLevel());
          adParam.put("roleId", gameData.getRoleId());
          adParam.put("roleType", "-1");
          adParam.put("roleCareer", gameData.getExtraData() != null && gameData.getExtraData().containsKey("professionid") ? gameData.getExtraValue("professionid", "-1") : "-1");
          adParam.put("roleName", gameData.getRoleName());
          adParam.put("extendKey", "ad_login");
          adParam.put("supersdkAdKey", "supersdk");
          ModuleRouter.invoke("advert", "track", adParam);
        } else if (!TextUtils.isEmpty(funcName) && funcName.equals("exit") && gameData != null) {
          Map<String, Object> adParam = new HashMap<>();
          adParam.put("event_id", "ad_exit");
          adParam.put("osdk_user_id", gameData.getOsdkUserId());
          adParam.put("serverId", gameData.getServerId());
          adParam.put("level", TextUtils.isEmpty(gameData.getLevel()) ? "0" : gameData.getLevel());
          adParam.put("roleId", gameData.getRoleId());
          adParam.put("roleType", "-1");
          adParam.put("roleCareer", gameData.getExtraData() != null && gameData.getExtraData().containsKey("professionid") ? gameData.getExtraValue("professionid", "-1") : "-1");
          adParam.put("roleName", gameData.getRoleName());
          adParam.put("extendKey", "ad_exit");
          adParam.put("supersdkAdKey", "supersdk");
          ModuleRouter.invoke("advert", "track", adParam);
        }
        // Any other function name ends here with no event sent.
        return;
      } else {
        BCoreLog.d("mModuleCache = " + moduleCache);
        BCoreLog.d("游戏 or 非渠道模块(moduleName=" + moduleName + ") or 没有配置广告,supersdk内部不调用广告事件");
      }
    } else {
      BCoreLog.d("mModuleCache = " + moduleCache);
      BCoreLog.d("游戏 or 非渠道模块(moduleName=" + moduleName + ") or 没有配置广告,supersdk内部不调用广告事件");
    }
  }


  /**
   * Returns the shared instance held by SingletonHolder; the constructor is package-private.
   */
  public static SuperSdkBridge getInstance(){
    return SingletonHolder.INSTANCE;
  }
  SuperSdkBridge(){
  }

  /**
   * Makes the same class lookup as checkModuleAvailable but only logs on failure. Once loaded, it
   * returns true without looking up again.
   */
  private boolean isBCoreAvailable(){
    if (!mModuleLoaded) {
      try
      {
        Class.forName("com.elvano.bcore.base.BCoreModuleManager");
        mModuleLoaded = true;
      }
      catch (ClassNotFoundException e)
      {
        mModuleLoaded = false;
        BCoreLog.e("BCoreModuleManager ClassNotFoundException, unable to continue! please check whether to import bcore.jar");
      }
      return mModuleLoaded;
    }
    return true;
  }

  /**
   * Checks availability before checking the names, so a missing class still produces the -5
   * callback even when the names are empty. The entries are copied into a new HashMap; null or
   * empty data becomes an empty map. Returns the module's result, or null when any guard fails.
   */
  public Object invokeModule(String moduleName, String funcName, Map<String, ? extends Object> data){
    if (!checkModuleAvailable(moduleName, funcName)) {
      return null;
    }
    if (TextUtils.isEmpty(moduleName)) {
      BCoreLog.e("invoke moduleName is empty, please check!");
      return null;
    }
    if (TextUtils.isEmpty(funcName)) {
      BCoreLog.e("invoke funcName is empty, please check!");
      return null;
    }
    Map<String, Object> params = new HashMap<String, Object>();
    if (data != null && !data.isEmpty()) {
      for (Map.Entry<String, ? extends Object> entry : data.entrySet()) {
        params.put(entry.getKey(), entry.getValue());
      }
    }
    return BCoreModuleManager.getInstance().invoke(moduleName, funcName, params);
  }

  /**
   * Each lifecycle forwarder below does nothing when BCoreModuleManager cannot be loaded, so hosts
   * can call them without checking first.
   */
  public void onActivityResult2(int requestCode, int resultCode, Intent data){
    if (!isBCoreAvailable()) {
      return;
    }
    BCoreModuleManager.getInstance().onActivityResult(requestCode, resultCode, data);
  }

  public void onRequestPermissionsResult2(int requestCode, String[] permissions, int[] grantResults){
    if (!isBCoreAvailable()) {
      return;
    }
    BCoreModuleManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
  public void resetActivity2(Activity activity){
    if (!isBCoreAvailable())return;
    BCoreModuleManager.getInstance().resetActivity(activity);
  }
  public void init2(Activity activity, Map<String, String> data, SdkListener sdkListener){
    if (!isBCoreAvailable()) {
      return;
    }
    // A null listener throws; a null activity only logs and returns, leaving the earlier listener
    // in place.
    if (sdkListener == null) {
      throw new NullPointerException("SDKListener is null");
    }
    if (activity == null) {
      BCoreLog.e("activity is null, please check!");
      return;
    }
    // The listener is stored before init so that callbacks fired during init already find it.
    this.mListener = sdkListener;
    BCoreModuleManager.getInstance().init(activity, data, mModuleListener);
  }


  public void attachBaseContext2(Context context){
    if (!isBCoreAvailable())return;
    BCoreModuleManager.getInstance().attachBaseContext(null, context);
  }
  public void onNewIntent2(Intent intent){
    if (!isBCoreAvailable())return;
    BCoreModuleManager.getInstance().onNewIntent(intent);

  }
  public void onConfigurationChanged2(Configuration newConfig){
    if (!isBCoreAvailable())return;
    BCoreModuleManager.getInstance().onConfigurationChanged(newConfig);

  }
  public void onSaveInstanceState2(Bundle outState){
    if (!isBCoreAvailable())return;
    BCoreModuleManager.getInstance().onSaveInstanceState(outState);

  }
  public void onStart2(){
    if (!isBCoreAvailable())return;
    BCoreModuleManager.getInstance().onStart();

  }
  public void appOnCreate2(Context context){
    if (!isBCoreAvailable())return;
    BCoreModuleManager.getInstance().appOnCreate(context);

  }

  public void onResume2(){
    if (!isBCoreAvailable())return;
    BCoreModuleManager.getInstance().onResume();

  }

  public void onPause2(){
    if (!isBCoreAvailable())return;
    BCoreModuleManager.getInstance().onPause();

  }
  public void onStop2(){
    if (!isBCoreAvailable())return;
    BCoreModuleManager.getInstance().onStop();

  }
  public void onRestart2(){
    if (!isBCoreAvailable())return;
    BCoreModuleManager.getInstance().onRestart();

  }
  public void onDestroy2(){
    if (!isBCoreAvailable())return;
    BCoreModuleManager.getInstance().onDestroy();

  }
}
