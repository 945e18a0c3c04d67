/*
 * Builds the SDK's stats events and hands them to AnalysisSDK. An event carries its id, its
 * description, the extra text and the role stats map. A caller may name the collect key of the
 * event; that key is passed on to AnalysisSDK exactly as it is given.
 */
package com.elvano.bcore.module.stat;

import com.elvano.analysis.AnalysisSDK;

import java.util.Map;

import org.json.JSONObject;

public class StatsInternal {
    public static final String COLLECT_STATS = "collect_sdk_client_stats";
    public static final String COLLECT_FUNNEL = "collect_sdk_client_funnel";

    private static final StatsInternal INSTANCE = new StatsInternal();

    public static StatsInternal getInstance() {
        return INSTANCE;
    }

    public void report(String eventId, String desc, String extra, Map<String, String> statsData) {
        report(eventId, desc, extra, COLLECT_STATS, statsData);
    }

    public void report(String eventId, String desc, String extra, String collectKey, Map<String, String> statsData) {
        JSONObject event = new JSONObject(statsData);
        putText(event, "event_id", eventId);
        putText(event, "event_desc", desc);
        putText(event, "extra", extra);
        AnalysisSDK.getInstance().reportEvent(eventId, collectKey, event.toString());
    }

    public void reportSuperSDKFunnel(String eventId, String step, String desc, Map<String, String> statsData) {
        JSONObject event = new JSONObject(statsData);
        putText(event, "event_id", eventId);
        putText(event, "step", step);
        putText(event, "event_desc", desc);
        AnalysisSDK.getInstance().reportEvent(eventId, COLLECT_FUNNEL, event.toString());
    }

    private static void putText(JSONObject event, String key, String value) {
        try {
            event.put(key, value == null ? "" : value);
        } catch (Exception e) {
            // a string key and value are always accepted
        }
    }
}
