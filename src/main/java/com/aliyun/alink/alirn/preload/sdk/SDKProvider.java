/*
 * Looks up an SDK, by package hint or the default, delivering results through SDKCallback.
 */
package com.aliyun.alink.alirn.preload.sdk;

public interface SDKProvider {
    public void getSDK(String packageHint, SDKCallback callback);
    public void getDefaultSDK(SDKCallback callback);
}
