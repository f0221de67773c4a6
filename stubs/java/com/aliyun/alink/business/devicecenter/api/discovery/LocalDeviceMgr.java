// Stand-in for the Aliyun device center's local-network device manager (gets a new device's bind token).
package com.aliyun.alink.business.devicecenter.api.discovery;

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

    public void getDeviceToken(String productKey, String deviceName, int timeoutMs, IOnDeviceTokenGetListener listener) {
        listener.onFail("no device");
    }
}
