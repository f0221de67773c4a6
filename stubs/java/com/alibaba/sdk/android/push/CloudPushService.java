// Stands in for the Alibaba push SDK's CloudPushService: the device id and the registration.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    String getDeviceId();

    void register(Context context, CommonCallback callback);
}
