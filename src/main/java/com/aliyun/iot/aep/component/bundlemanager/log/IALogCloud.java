/*
 * Declares a logging contract: a byte level setter, tag-and-message methods d, i, w and e with
 * overloads that add an isReport flag, and a call that sets up cloud logging.
 */
package com.aliyun.iot.aep.component.bundlemanager.log;

public interface IALogCloud {

    void setLevel(byte level);

    /**
     * @param isReport whether the entry is sent to the cloud
     */
    void d(String tag, String msg, boolean isReport);

    void d(String tag, String msg);

    void i(String tag, String msg, boolean isReport);

    void i(String tag, String msg);

    void w(String tag, String msg, boolean isReport);

    void w(String tag, String msg);

    /**
     * Six e overloads exist; the third argument is an Exception, a String desc or nothing, each
     * with and without isReport.
     */
    void e(String tag, String msg, Exception exception, boolean isReport);

    void e(String tag, String msg, Exception exception);

    void e(String tag, String msg, String desc);


    void e(String tag, String msg, String desc, boolean isReport);

    void e(String tag, String msg);

    void e(String tag, String msg, boolean isReport);

    /**
     * Takes two keys, an endpoint and a bucket name, all as plain strings.
     */
    void configCloudLog(String ak, String sk, String endpoint, String bucketName);

}
