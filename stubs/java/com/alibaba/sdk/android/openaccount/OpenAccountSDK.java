// Stand-in for the Aliyun OpenAccount SDK entry point.
package com.alibaba.sdk.android.openaccount;

public class OpenAccountSDK {
    private static final OpenAccountService SERVICE = new OpenAccountService();

    public static OpenAccountService getService(Class<OpenAccountService> type) {
        return SERVICE;
    }
}
