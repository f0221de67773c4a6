/*
 * Callback that receives an SDKInfo once the requested SDK is ready.
 */
package com.aliyun.alink.alirn.preload.sdk;

public interface SDKCallback {
    public void onSDKReady(SDKInfo info);
}
