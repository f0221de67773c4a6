// Stand-in for the Aliyun IoT credential manager: turns the signed-in OpenAccount session into an iotToken.
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

import android.app.Application;

import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;

import stubs.iot.IotWorld;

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

    public void asyncRefreshIoTCredential(final IoTCredentialListener listener) {
        try {
            final IoTCredentialData data = new IoTCredentialData();
            data.iotToken = IotWorld.getInstance().issueIotToken();
            IotWorld.onMain(() -> listener.onRefreshIoTCredentialSuccess(data));
        } catch (IotWorld.Failure f) {
            IotWorld.onMain(() -> listener.onRefreshIoTCredentialFailed(new IoTCredentialManageError(f.code, f.getMessage())));
        }
    }
}
