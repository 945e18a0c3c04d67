package com.elvano.bcore.utils;

import com.sdk.core.gateway.api.util.monitor.MonitorReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a monitor report: what failed, its description, code and message.
 */
public class ReportUtils {

    public static void reportMonitor(String monitorId, String desc, int code, String msg) {
        Map<String, Object> extra = new HashMap<String, Object>();
        extra.put("monitor_id", monitorId);
        extra.put("monitor_desc", desc);
        extra.put("code", code);
        extra.put("msg", msg);
        MonitorReporter.report(extra);
    }
}
