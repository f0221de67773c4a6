// Stand-in for the Baidu indoor SDK's map-matched heading source: there is no indoor map here, so no such heading.
package com.baidu.location.indoor.mapversion;

public class a_2 {
    public static boolean b() {
        return false;
    }

    public static double[] c() {
        return new double[]{Double.NaN};
    }

    public static void a() {
    }
}
