// Stands in for the Aliyun IoT app framework's SDKManager: keeps each SDK's init result by name.
package com.aliyun.iot.aep.sdk.framework.sdk;

import java.util.HashMap;
import java.util.Map;

public class SDKManager {

    public static class Result {
        public String sdkName;
        public String sdkVer;
        public boolean bInitialized;
        public int resultCode;
    }

    public static class InitResultHolder {
        private static final Map<String, Result> sResults = new HashMap<>();

        public static synchronized void updateResult(String name, Result result) {
            sResults.put(name, result);
        }

        public static synchronized Result getResult(String name) {
            return sResults.get(name);
        }
    }
}
