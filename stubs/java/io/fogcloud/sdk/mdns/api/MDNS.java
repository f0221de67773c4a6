// Stand-in for the MXCHIP fogcloud mDNS browser: reports each second, on a worker thread, the IoT world's devices that announce themselves.
package io.fogcloud.sdk.mdns.api;

import android.content.Context;

import io.fogcloud.sdk.mdns.helper.SearchDeviceCallBack;
import stubs.iot.IotWorld;

public class MDNS {
    private volatile boolean mSearching;

    public MDNS(Context context) {
    }

    public void startSearchDevices(String serviceType, final SearchDeviceCallBack callBack) {
        mSearching = true;
        IotWorld.later(1000, new Runnable() {
            @Override
            public void run() {
                if (mSearching) {
                    callBack.onDevicesFind(0, IotWorld.getInstance().announced());
                    IotWorld.later(1000, this);
                }
            }
        });
    }

    public void stopSearchDevices(SearchDeviceCallBack callBack) {
        mSearching = false;
    }
}
