// Stands in for MobSDK (the ShareSDK core): keeps the application context it is started with.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
