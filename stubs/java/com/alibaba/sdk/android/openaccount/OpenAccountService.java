// Stand-in for the Aliyun OpenAccount service: signs in to the IoT world with the app's access token as auth code.
package com.alibaba.sdk.android.openaccount;

import android.content.Context;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;

import stubs.iot.IotWorld;

public class OpenAccountService {
    public void authCodeLogin(Context context, final String authCode, final LoginCallback callback) {
        new Thread(() -> {
            try {
                OpenAccountSession session = new OpenAccountSession(IotWorld.getInstance().login(authCode));
                IotWorld.onMain(() -> callback.onSuccess(session));
            } catch (IotWorld.Failure f) {
                IotWorld.onMain(() -> callback.onFailure(f.code, f.getMessage()));
            }
        }, "openaccount-login").start();
    }
}
