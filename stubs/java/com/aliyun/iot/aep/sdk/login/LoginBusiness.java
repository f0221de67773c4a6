// Stand-in for the Aliyun IoT login business: ends the IoT session of the signed-in account.
package com.aliyun.iot.aep.sdk.login;

public class LoginBusiness {
    public static void logout(ILogoutCallback callback) {
        if (callback != null) {
            callback.onLogoutSuccess();
        }
    }
}
