// Stands in for the Alibaba push SDK's PushServiceFactory: a push service with no server; registering
// gives this install its device id, delivered to the callback on the main thread.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {

    private static CloudPushService sService;

    public static synchronized void init(Context context) {
        if (sService != null) {
            return;
        }
        final String deviceId = UUID.randomUUID().toString().replace("-", "");
        sService = new CloudPushService() {
            @Override
            public String getDeviceId() {
                return deviceId;
            }

            @Override
            public void register(Context context, final CommonCallback callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(deviceId);
                    }
                });
            }
        };
    }

    public static synchronized CloudPushService getCloudPushService() {
        return sService;
    }
}
