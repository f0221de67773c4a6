// Stand-in for the Aliyun IoT API client's request builder (the stand-in gateway needs only the path and the parameters).
package com.aliyun.iot.aep.sdk.apiclient.request;

import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;

import java.util.HashMap;
import java.util.Map;

public class IoTRequestBuilder {
    private String mPath;
    private final Map<String, Object> mParams = new HashMap<>();

    public IoTRequestBuilder setPath(String path) {
        mPath = path;
        return this;
    }

    /**
     * These setters ignore their argument here; the real builder keeps it in the request it
     * builds.
     */
    public IoTRequestBuilder setApiVersion(String apiVersion) {
        return this;
    }

    public IoTRequestBuilder setAuthType(String authType) {
        return this;
    }

    public IoTRequestBuilder setScheme(Scheme scheme) {
        return this;
    }

    public IoTRequestBuilder setParams(Map<String, Object> params) {
        mParams.putAll(params);
        return this;
    }

    public IoTRequestBuilder addParam(String key, Object value) {
        mParams.put(key, value);
        return this;
    }

    public IoTRequest build() {
        return new IoTRequest(mPath, mParams);
    }
}
