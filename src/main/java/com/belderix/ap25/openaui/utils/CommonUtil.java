/*
 * Converts dp to pixels using the screen density, and reads the app's version code.
 */
package com.belderix.ap25.openaui.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public class CommonUtil {

    public static float dip2px(float dp) {
        // Uses the system resources, so it needs no Context; at density 2, 8 dp gives 16 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for a package that cannot be found.
            return 0;
        }
    }
}
