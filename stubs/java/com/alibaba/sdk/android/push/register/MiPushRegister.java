// Stands in for the Alibaba push SDK's Xiaomi channel registration: there is no Xiaomi push service here.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class MiPushRegister {

    public static void register(Context context, String appId, String appKey) {
        Log.d("MiPushRegister", "no Xiaomi push service on this device");
    }
}
