/*
 * Returns a throwable's stack trace as text, through StackTraceUtil.
 */
package com.aliyun.alink.sdk.alirn;

public class ExceptionUtils {

    public static String getStackTrace(Throwable throwable) {
        return StackTraceUtil.getStackTrace(throwable);
    }
}
