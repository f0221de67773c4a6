/*
 * Routes debug and error messages through LogUtils to Android's Log.
 */
package com.aliyun.alink.sdk.alirn;

public class RNLog {

    public static void debug(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtils.e(tag, msg);
    }
}
