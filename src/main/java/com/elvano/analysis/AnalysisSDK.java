/*
 * Sends stats and monitor events to the game server's stats path: the event id, the collect key
 * it belongs to and the event's JSON text, as a form POST to each server host in turn.
 */
package com.elvano.analysis;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnalysisSDK {
    public static final String STATS_PATH = "/Api/Stats/report";
    private static final AnalysisSDK INSTANCE = new AnalysisSDK();

    public static AnalysisSDK getInstance() {
        return INSTANCE;
    }

    public void reportEvent(final String eventId, String collect, String json) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("event_id", eventId);
        params.put("collect", collect);
        params.put("data", json);
        BCoreLog.v("report " + eventId + " to " + collect + ": " + json);
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, BCoreUrls.getInstance().withPath(STATS_PATH), params,
                result -> BCoreLog.v("report " + eventId + " answered: " + result));
    }

    /** The app's package, version and channel as a JSON object's text; "" without a context. */
    public String getMonitorJson(Context context) {
        if (context == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            json.put("package_name", context.getPackageName());
            json.put("app_version", info.versionName);
            json.put("channel_id", AppUtils.getChannelId());
        } catch (Exception e) {
            BCoreLog.w("monitor json: " + e);
        }
        return json.toString();
    }
}
