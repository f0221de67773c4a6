// Stand-in for the Aliyun device center's Wi-Fi provisioning: broadcasts the network to a new device of the IoT world, which joins when the password is right.
package com.aliyun.alink.business.devicecenter.api.add;

import android.content.Context;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

import stubs.iot.IotWorld;

public class AddDeviceBiz {
    private static AddDeviceBiz sInstance;
    private DeviceInfo mDevice;
    private IAddDeviceListener mListener;
    /** Counts the runs; a stopped or newer run ends the callbacks of an older one. */
    private volatile int mRun;

    public static AddDeviceBiz getInstance() {
        synchronized (AddDeviceBiz.class) {
            if (sInstance == null) {
                sInstance = new AddDeviceBiz();
            }
        }
        return sInstance;
    }

    public String getCurrentSsid(Context context) {
        return IotWorld.getInstance().ssid();
    }

    public void setDevice(DeviceInfo device) {
        mDevice = device;
    }

    public void startAddDevice(Context context, final IAddDeviceListener listener) {
        mListener = listener;
        final int run = ++mRun;
        IotWorld.onMain(() -> {
            if (run == mRun) {
                listener.onPreCheck(true, null);
                listener.onProvisionPrepare();
            }
        });
    }

    public void toggleProvision(final String ssid, final String password, final int timeoutSeconds) {
        final IAddDeviceListener listener = mListener;
        final String productKey = mDevice.productKey;
        final int run = mRun;
        IotWorld.onMain(() -> {
            if (run == mRun) {
                listener.onProvisioning();
                listener.onProvisionStatus(ProvisionStatus.BROADCASTING);
            }
        });
        IotWorld.later(1000, () -> {
            final String deviceName = run == mRun ? IotWorld.getInstance().join(productKey, ssid, password, false) : null;
            if (deviceName == null) {
                IotWorld.later(timeoutSeconds * 1000L, () -> IotWorld.onMain(() -> {
                    if (run == mRun) {
                        listener.onProvisionedResult(false, null, new DCErrorCode("60105", "provision timeout"));
                    }
                }));
                return;
            }
            IotWorld.onMain(() -> {
                if (run == mRun) {
                    DeviceInfo joined = new DeviceInfo();
                    joined.productKey = productKey;
                    joined.deviceName = deviceName;
                    joined.linkType = LinkType.ALI_BROADCAST.getName();
                    listener.onProvisionStatus(ProvisionStatus.DEVICE_JOINED);
                    listener.onProvisionedResult(true, joined, null);
                }
            });
        });
    }

    public void stopAddDevice() {
        mRun++;
        mListener = null;
    }
}
