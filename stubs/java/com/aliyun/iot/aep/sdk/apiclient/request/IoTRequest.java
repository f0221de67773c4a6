// Stand-in for a request to the Aliyun IoT API gateway (path, version, auth type, parameters).
package com.aliyun.iot.aep.sdk.apiclient.request;

import java.util.Map;

public class IoTRequest {
    private final String mPath;
    private final String mApiVersion;
    private final String mAuthType;
    private final Map<String, Object> mParams;

    IoTRequest(String path, String apiVersion, String authType, Map<String, Object> params) {
        mPath = path;
        mApiVersion = apiVersion;
        mAuthType = authType;
        mParams = params;
    }

    public String getPath() {
        return mPath;
    }

    public String getApiVersion() {
        return mApiVersion;
    }

    public String getAuthType() {
        return mAuthType;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }
}
