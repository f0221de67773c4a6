// Stands in for the Aliyun IoT app framework's SDKConfigure: names an SDK, its version and its delegate class.
package com.aliyun.iot.aep.sdk.framework.sdk;

public class SDKConfigure {

    public final String sdkName;
    public final String sdkVer;
    public final String delegateClass;

    public SDKConfigure(String sdkName, String sdkVer, String delegateClass) {
        this.sdkName = sdkName;
        this.sdkVer = sdkVer;
        this.delegateClass = delegateClass;
    }
}
