// Stands in for Pgyer's PgyCrashManager: crash reports are not uploaded.
package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

public class PgyCrashManager {

    public static void register(Context context) {
        Log.d("PgyCrashManager", "crash reporting off for " + context.getPackageName());
    }
}
