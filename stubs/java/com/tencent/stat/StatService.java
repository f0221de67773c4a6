// Stands in for Tencent MTA statistics' StatService: nothing is counted or sent.
package com.tencent.stat;

import android.app.Application;
import android.util.Log;

public class StatService {

    public static void registerActivityLifecycleCallbacks(Application application) {
        if (StatConfig.sDebug) {
            Log.d("StatService", "statistics for " + application.getPackageName());
        }
    }
}
