package com.sdk.bridge;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives module results from BCoreModuleManager for SuperSdkBridge. A public result goes through
 * the check hook, then the listener, then the inner hook with the off flag, and then the bridge's
 * ad and risk tracking. An inner result goes only to the inner hook with the on flag.
 */
class ModuleCallbackAdapter implements OnModuleListener {
  ModuleCallbackAdapter(SuperSdkBridge bridge){
    facade = bridge;
  }

  final SuperSdkBridge facade;

  @Override
  public void onModule(String moduleName, String funcName, String data) {
    // With no listener, the whole callback is dropped, including the check hook.
    if (facade.mListener != null) {
      BCoreLog.i("callback SDKListener: " + moduleName + ", " + funcName);
      BCoreLog.v("result: " + data);
      BCoreModuleManager.getInstance().onCheckCallback("check", moduleName, funcName, data);
      // A platform getGoogleRefundOrder result is sent back to platform.googleRefundOrder and
      // never reaches the listener or the tracking.
      if (moduleName.equals("platform")) {
        if (funcName.equals("getGoogleRefundOrder")) {
          Map<String, Object> googleRefundParams = new HashMap<>();
          googleRefundParams.put("googleRefundOrderResult", data);
          ModuleRouter.invoke("platform", "googleRefundOrder", googleRefundParams);
          return;
        }
      }
      facade.mListener.onCallback(moduleName, funcName, data);
      BCoreModuleManager.getInstance().onInnModuleCallback(SuperSdkBridge.sInnerCallbackOff, moduleName, funcName, data);

      facade.dispatchCallback(moduleName, funcName, data);
    } else {
      BCoreLog.e("SDKListener is null, callback invalid");
    }
  }

  @Override
  public void onModuleInner(String moduleName, String funcName, String data) {
    BCoreModuleManager.getInstance().onInnModuleCallback(SuperSdkBridge.sInnerCallbackOn, moduleName, funcName, data);
  }
}
