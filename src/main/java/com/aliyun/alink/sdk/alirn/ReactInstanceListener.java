/*
 * Receives a finished instance wrapper, or an error code, message and exception.
 */
package com.aliyun.alink.sdk.alirn;

public interface ReactInstanceListener {

    void onReady(ReactInstanceManagerWrapper reactInstanceManager);

    void onFailed(int errorCode, String msg, Exception e);
}
