/*
 * Turns tracker contents into flat user-tracking events. Each sender serializes a tracker's extras
 * and either its params, its timestamps or the current memory figures to JSON strings, then passes
 * them with a fixed event name to sendTrackEvent, which builds a six-key map for the registered
 * tracker and logs it.
 */
package com.aliyun.alink.sdk.alirn;

import com.aliyun.alink.alirn.RNGlobalConfig;
import com.aliyun.alink.alirn.usertracker.IUserTracker;
import com.aliyun.alink.alirn.usertracker.UserTrackerHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserTrackerHelper {

    /**
     * Read once when the class loads; the tracker itself is fetched from this holder on every
     * send, and a null tracker means events are only logged.
     */
    static UserTrackerHolder userTrackerHolder = RNGlobalConfig.getUserTrackerHolder();

    public static void sendPreloadPerformance() {
        sendPerformance("bone_mobile_rn_preload_performance", PerformanceTracker.getPreloadTracker());
    }

    public static void sendLoadPerformance() {
        sendPerformance("bone_mobile_rn_load_performance", PerformanceTracker.getLoadTracker());
    }

    public static void sendDownloadFailed(PerformanceTracker tracker) {
        String extras = "";
        String args;
        try {
            extras = new JSONObject(tracker.getExtras()).toString();
            args = new JSONObject(tracker.getParams()).toString();
        } catch (Exception e) {
            LogUtils.e("UserTrackerHelper", "exception happens in sendDownLoadFailed : ");
            e.printStackTrace();
            // A failed serialization still sends the event: args becomes empty, and extras keeps
            // any value serialized before the failure.
            args = "";
        }
        sendUserEvent("bone_mobile_rn_bundle_error", extras, "", args);
    }

    public static void sendRuntimeError(PerformanceTracker tracker) {
        String extras = "";
        String args;
        try {
            extras = new JSONObject(tracker.getExtras()).toString();
            args = new JSONObject(tracker.getParams()).toString();
        } catch (Exception e) {
            LogUtils.e("UserTrackerHelper", "exception happens in sendRuntimeError : ");
            e.printStackTrace();
            args = "";
        }
        sendUserEvent("bone_mobile_rn_runtime_error", extras, "", args);
    }

    /**
     * Reports the runtime's maximum heap under totalMemory and the allocated-minus-free heap as
     * usedMemory; the tracker's params are not sent.
     */
    public static void sendLowMemory(PerformanceTracker tracker) {
        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        long totalMemory = runtime.totalMemory();
        long usedMemory = totalMemory - runtime.freeMemory();
        String extras = "";
        String args;
        try {
            extras = new JSONObject(tracker.getExtras()).toString();
            JSONObject ext = new JSONObject();
            ext.put("totalMemory", (int) maxMemory);
            ext.put("usedMemory", (int) usedMemory);
            args = ext.toString();
        } catch (Exception e) {
            LogUtils.e("UserTrackerHelper", "exception happens in sendPerformance : ");
            e.printStackTrace();
            args = "";
        }
        sendUserEvent("bone_mobile_rn_low_memory", extras, "", args);
    }

    static void sendPerformance(String eventId, PerformanceTracker tracker) {
        String extras = "";
        String args;
        try {
            extras = new JSONObject(tracker.getExtras()).toString();
            // For the preload tracker, args looks like {"begin":t0,...,"end":t5}, one
            // epoch-millisecond value per mark.
            args = new JSONObject(tracker.getTimestamps()).toString();
        } catch (Exception e) {
            LogUtils.e("UserTrackerHelper", "exception happens in sendPerformance : ");
            e.printStackTrace();
            args = "";
        }
        sendUserEvent(eventId, extras, "", args);
    }

    /**
     * Wraps a named event in the UT page with a fixed event id; every sender in this class passes
     * an empty arg3.
     */
    public static void sendUserEvent(String arg1, String arg2, String arg3, String args) {
        sendTrackEvent("UT", "19999", arg1, arg2, arg3, args);
    }

    /**
     * The map has the keys PAGE, EVENTID, ARG1, ARG2, ARG3 and ARGS, and it is logged whether or
     * not a tracker is registered.
     */
    public static void sendTrackEvent(String page, String eventId, String arg1, String arg2, String arg3, String args) {
        Map<String, String> map = new HashMap();
        map.put("PAGE", page);
        map.put("EVENTID", eventId);
        map.put("ARG1", arg1);
        map.put("ARG2", arg2);
        map.put("ARG3", arg3);
        map.put("ARGS", args);
        IUserTracker userTracker = userTrackerHolder.getUserTracker();
        if (null != userTracker) {
            userTracker.send(map);
        }
        LogUtils.d("UserTrackerHelper", "send():" + new JSONObject(map).toString());
    }
}
