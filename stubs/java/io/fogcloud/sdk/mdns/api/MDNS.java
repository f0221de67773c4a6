// Stand-in for the MXCHIP fogcloud mDNS browser (finds devices that announce themselves on the network).
package io.fogcloud.sdk.mdns.api;

import android.content.Context;

import io.fogcloud.sdk.mdns.helper.SearchDeviceCallBack;

public class MDNS {
    public MDNS(Context context) {
    }

    public void startSearchDevices(String serviceType, SearchDeviceCallBack callBack) {
    }

    public void stopSearchDevices(SearchDeviceCallBack callBack) {
    }
}
