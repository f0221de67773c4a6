// Stand-in for the Aliyun IoT API gateway client: the in-memory IoT world answers each request, on the main thread.
package com.aliyun.iot.aep.sdk.apiclient;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

import stubs.iot.IotWorld;

public class IoTAPIClient {
    public void send(final IoTRequest request, final IoTCallback callback) {
        IotWorld.onMain(() -> callback.onResponse(request, IotWorld.getInstance().handle(request)));
    }
}
