// Stand-in for the Aliyun OpenAccount service: signs in to the IoT world with the app's access token as auth code.
package com.alibaba.sdk.android.openaccount;

import android.content.Context;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;

public class OpenAccountService {
    public void authCodeLogin(Context context, String authCode, LoginCallback callback) {
        callback.onSuccess(new OpenAccountSession(authCode));
    }
}
