package com.belderix.ap25.openanetwork.living_link.delegate;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.framework.sdk.SDKConfigure;

import java.util.Map;

/** Starts the APIGateway SDK; the SDK's stand-in in stubs/ needs no set-up, so it reports success (0). */
public class APIGatewaySDKDelegate {

    public int init(AApplication application, SDKConfigure configure, Map<String, String> args) {
        return 0;
    }
}
