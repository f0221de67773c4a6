// Stand-in for the Aliyun IoT login business: ends the IoT session of the signed-in account.
package com.aliyun.iot.aep.sdk.login;

import stubs.iot.IotWorld;

public class LoginBusiness {
    public static void logout(final ILogoutCallback callback) {
        IotWorld.getInstance().logout();
        if (callback != null) {
            IotWorld.onMain(callback::onLogoutSuccess);
        }
    }
}
