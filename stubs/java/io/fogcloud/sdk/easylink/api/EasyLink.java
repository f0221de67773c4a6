// Stand-in for the MXCHIP fogcloud EasyLink sender (sends the Wi-Fi name and password to a waiting device).
package io.fogcloud.sdk.easylink.api;

import android.content.Context;

import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

public class EasyLink {
    public EasyLink(Context context) {
    }

    public String getSSID() {
        return "";
    }

    public void startEasyLink(EasyLinkParams params, EasyLinkCallBack callBack) {
    }
}
