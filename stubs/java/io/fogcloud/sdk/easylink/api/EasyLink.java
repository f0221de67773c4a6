// Stand-in for the MXCHIP fogcloud EasyLink sender: a first-generation device of the IoT world joins the network when given its password.
package io.fogcloud.sdk.easylink.api;

import android.content.Context;

import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;
import stubs.iot.IotWorld;

public class EasyLink {
    public EasyLink(Context context) {
    }

    public String getSSID() {
        return IotWorld.getInstance().ssid();
    }

    public void startEasyLink(final EasyLinkParams params, final EasyLinkCallBack callBack) {
        IotWorld.later(1000, () -> IotWorld.getInstance().join(IotWorld.GEN1, params.ssid, params.password, true));
        IotWorld.later(params.runSecond, () -> callBack.onSuccess(4000, "EasyLink stopped"));
    }
}
