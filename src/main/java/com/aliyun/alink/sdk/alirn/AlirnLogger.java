/*
 * Passes warnings and info messages straight to Android's Log under the caller's tag.
 */
package com.aliyun.alink.sdk.alirn;

import android.util.Log;

public class AlirnLogger {

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
