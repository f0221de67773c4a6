// Stands in for the Aliyun connect channel's ALog: writes to android.util.Log from the set level (a Log priority) up.
package com.aliyun.iot.aep.sdk.connectchannel.log;

import android.util.Log;

public class ALog {

    private static byte sLevel = Log.DEBUG;

    public static void setLevel(byte level) {
        sLevel = level;
    }

    public static void d(String tag, String msg) {
        if (sLevel <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
