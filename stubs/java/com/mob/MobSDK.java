// Stands in for MobSDK (the ShareSDK core): the ShareSDK stand-ins need no context, so starting it does nothing.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
