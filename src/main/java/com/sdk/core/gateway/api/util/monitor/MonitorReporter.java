/*
 * Sends a client monitoring event to the analysis SDK. report adds SDK, device, configuration,
 * role and login identifiers to the caller's map. buildExtraJson then merges that map over the
 * analysis SDK's own monitor JSON, and the resulting string is reported under the event name from
 * extra_event_id, or "Monitor" when that key is absent.
 */
package com.sdk.core.gateway.api.util.monitor;

import android.text.TextUtils;

import com.elvano.sdk.gateway.GameSdkBridge;
import com.elvano.sdk.gateway.SdkContext;
import com.sdk.api.RoleDataManager;
import com.elvano.analysis.AnalysisSDK;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.AppUtils;

import java.util.Map;

/*********************
 * 监控数据上报
 ********************/
public class MonitorReporter {

    public static void report(Map<String, Object> extra) {
        BCoreLog.d("Monitor reportMonitor==");
        // The caller's map is written to directly, so it must be non-null and mutable, and the
        // caller sees the added keys afterwards.
        extra.put("sdk_version", SdkContext.getInstance().getModuleVersion());
        extra.put("device_info", AppUtils.getElvanoDeviceInfo());
        extra.put("opid", ConfigHandler.getInstance().getOpId());
        extra.put("game_id", ConfigHandler.getInstance().getGameId());
        extra.put("account", RoleDataManager.getInstance().getInfo().getRoleId());
        extra.put("role_id", RoleDataManager.getInstance().getInfo().getRoleName());
        extra.put("role_name", RoleDataManager.getInstance().getInfo().getServerName());
        extra.put("server_id", RoleDataManager.getInstance().getInfo().getUserId());
        extra.put("server_name", RoleDataManager.getInstance().getInfo().getServerId());
        extra.put("sdk_id", GameSdkBridge.getInstance().getLoginSdkId());
        extra.put("module_name", "SuperSDK");
        String extraStr = buildExtraJson(extra);
        BCoreLog.d("Monitor extra==" + extraStr);
        String event = "Monitor";
        // If present, extra_event_id must be a String; it also stays in the map, so it appears in
        // the JSON as well.
        if (extra.get ("extra_event_id") != null) {
            event = (String) extra.get ("extra_event_id");
        }

        AnalysisSDK.getInstance().reportEvent (event, "collect_sdk_client_monitor", extraStr);
    }

    // 构造补充数据
    private static String buildExtraJson(Map<String, Object> extra) {
        String extraStr = AnalysisSDK.getInstance().getMonitorJson(SdkContext.getInstance().getActivity());
        JSONObject json;
        if (TextUtils.isEmpty(extraStr)) {
            json = new JSONObject();
        } else {
            json = JsonUtils.parseObject(extraStr);
        }
        BCoreLog.v("report extra: " + json.toString());
        if (extra != null) {
            // Caller keys are applied last, so on a name clash they overwrite the analysis SDK's
            // values.
            json.putAll(extra);
        }

        return json.toJSONString();
    }
}
