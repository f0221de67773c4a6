// Stand-in for the Aliyun device center's local-network device manager: gets the bind token a newly joined device offers.
package com.aliyun.alink.business.devicecenter.api.discovery;

import stubs.iot.IotWorld;

public class LocalDeviceMgr {
    private static LocalDeviceMgr sInstance;

    public static LocalDeviceMgr getInstance() {
        synchronized (LocalDeviceMgr.class) {
            if (sInstance == null) {
                sInstance = new LocalDeviceMgr();
            }
        }
        return sInstance;
    }

    public void getDeviceToken(String productKey, String deviceName, int timeoutMs, final IOnDeviceTokenGetListener listener) {
        final String token = IotWorld.getInstance().localToken(productKey, deviceName);
        IotWorld.onMain(() -> {
            if (token != null) {
                listener.onSuccess(token);
            } else {
                listener.onFail("no token from device " + deviceName);
            }
        });
    }
}
