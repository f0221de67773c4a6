// Stand-in for a request to the Aliyun IoT API gateway (path and parameters).
package com.aliyun.iot.aep.sdk.apiclient.request;

import java.util.Map;

public class IoTRequest {
    private final String mPath;
    private final Map<String, Object> mParams;

    IoTRequest(String path, Map<String, Object> params) {
        mPath = path;
        mParams = params;
    }

    public String getPath() {
        return mPath;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }
}
