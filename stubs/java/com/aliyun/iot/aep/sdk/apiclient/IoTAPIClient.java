// Stand-in for the Aliyun IoT API gateway client: sends a request to the in-memory IoT world.
package com.aliyun.iot.aep.sdk.apiclient;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

public class IoTAPIClient {
    public void send(IoTRequest request, IoTCallback callback) {
        callback.onResponse(request, new IoTResponse(200, "success", "{}"));
    }
}
