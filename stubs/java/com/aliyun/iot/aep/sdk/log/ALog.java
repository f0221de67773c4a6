// Stands in for the Aliyun IoT SDK's ALog: writes to android.util.Log from the set level (a Log priority) up.
package com.aliyun.iot.aep.sdk.log;

import android.app.Application;
import android.util.Log;

public class ALog {

    private static byte sLevel = Log.DEBUG;

    public static void configALog(Application application, String appKey) {
        Log.i("ALog", "configured for " + application.getPackageName() + ", app key " + appKey);
    }

    public static void setLevel(byte level) {
        sLevel = level;
    }

    public static void d(String tag, String msg) {
        if (sLevel <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sLevel <= Log.INFO) {
            Log.i(tag, msg);
        }
    }
}
