package com.aliyun.alink.sdk.alirn;

import android.util.Log;

public class StackTraceUtil {

    /** An empty string for null. */
    public static String getStackTrace(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
