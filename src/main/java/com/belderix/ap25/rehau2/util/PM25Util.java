package com.belderix.ap25.rehau2.util;

/**
 * AQI of a PM2.5 concentration (µg/m³) by the published breakpoints, interpolated linearly within
 * each band and capped at 500.
 */
public class PM25Util {
    /** China, HJ 633-2012, 24 h PM2.5; results are rounded up. */
    private static final double[] CN_C_LOW = {0, 35, 75, 115, 150, 250, 350};
    private static final double[] CN_C_HIGH = {35, 75, 115, 150, 250, 350, 500};
    private static final int[] CN_I_LOW = {0, 50, 100, 150, 200, 300, 400};
    /** US EPA, 24 h PM2.5; results are rounded to the nearest integer. */
    private static final double[] US_C_LOW = {0, 12.1, 35.5, 55.5, 150.5, 250.5, 350.5};
    private static final double[] US_C_HIGH = {12, 35.4, 55.4, 150.4, 250.4, 350.4, 500.4};
    private static final int[] US_I_LOW = {0, 51, 101, 151, 201, 301, 401};
    private static final int[] I_HIGH = {50, 100, 150, 200, 300, 400, 500};

    public static int CN_Pm25ConversionAqi(int pm25) {
        return (int) Math.ceil(aqi(pm25, CN_C_LOW, CN_C_HIGH, CN_I_LOW));
    }

    public static int US_Pm25ConversionAqi(int pm25) {
        return (int) Math.round(aqi(pm25, US_C_LOW, US_C_HIGH, US_I_LOW));
    }

    private static double aqi(int c, double[] cLow, double[] cHigh, int[] iLow) {
        for (int i = 0; i < cHigh.length; i++) {
            if (c <= cHigh[i]) {
                return (I_HIGH[i] - iLow[i]) * (c - cLow[i]) / (cHigh[i] - cLow[i]) + iLow[i];
            }
        }
        return I_HIGH[I_HIGH.length - 1];
    }
}
