// Stands in for the Alibaba push SDK's Huawei channel registration: there is no Huawei push service here.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {

    public static void register(Context context) {
        Log.d("HuaWeiRegister", "no Huawei push service on this device");
    }
}
