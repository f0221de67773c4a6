// Stand-in for the Baidu indoor SDK's map-matched heading source: there is no indoor map here, so no such heading unless one is set.
package com.baidu.location.indoor.mapversion;

public class a_2 {
    /** The map-matched heading, in degrees as its first value, that a caller sets; null while there is none. */
    public static volatile double[] sHeading;

    public static boolean b() {
        return sHeading != null;
    }

    public static double[] c() {
        return sHeading != null ? sHeading : new double[]{Double.NaN};
    }

    public static void a() {
    }
}
