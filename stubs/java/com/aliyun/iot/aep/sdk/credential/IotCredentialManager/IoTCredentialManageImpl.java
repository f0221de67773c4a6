// Stand-in for the Aliyun IoT credential manager: turns the OpenAccount session into an iotToken.
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

import android.app.Application;

import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;

public class IoTCredentialManageImpl {
    private static IoTCredentialManageImpl sInstance;

    public static IoTCredentialManageImpl getInstance(Application app) {
        synchronized (IoTCredentialManageImpl.class) {
            if (sInstance == null) {
                sInstance = new IoTCredentialManageImpl();
            }
        }
        return sInstance;
    }

    public void asyncRefreshIoTCredential(IoTCredentialListener listener) {
        IoTCredentialData data = new IoTCredentialData();
        data.iotToken = "";
        listener.onRefreshIoTCredentialSuccess(data);
    }
}
