// Stand-in for the Aliyun device center's Wi-Fi provisioning (broadcasts the network to a new device).
package com.aliyun.alink.business.devicecenter.api.add;

import android.content.Context;

public class AddDeviceBiz {
    private static AddDeviceBiz sInstance;
    private DeviceInfo mDevice;
    private IAddDeviceListener mListener;

    public static AddDeviceBiz getInstance() {
        synchronized (AddDeviceBiz.class) {
            if (sInstance == null) {
                sInstance = new AddDeviceBiz();
            }
        }
        return sInstance;
    }

    public String getCurrentSsid(Context context) {
        return "";
    }

    public void setDevice(DeviceInfo device) {
        mDevice = device;
    }

    public void startAddDevice(Context context, IAddDeviceListener listener) {
        mListener = listener;
    }

    public void toggleProvision(String ssid, String password, int timeoutSeconds) {
    }

    public void stopAddDevice() {
        mListener = null;
    }
}
