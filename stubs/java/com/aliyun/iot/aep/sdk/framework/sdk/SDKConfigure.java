// Stands in for the Aliyun IoT app framework's SDKConfigure: names an SDK, its version and its delegate class (the delegates here read none of them).
package com.aliyun.iot.aep.sdk.framework.sdk;

public class SDKConfigure {

    public SDKConfigure(String sdkName, String sdkVer, String delegateClass) {
    }
}
