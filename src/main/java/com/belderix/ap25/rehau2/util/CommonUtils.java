package com.belderix.ap25.rehau2.util;

import java.util.Locale;

/**
 * Small number helpers of the device screens.
 */
public class CommonUtils {

    public static long getMaxValue(long... values) {
        long max = values[0];
        for (long value : values) {
            max = Math.max(max, value);
        }
        return max;
    }

    /**
     * Pads a reading to three digits, e.g. 5 gives "005" and 150 stays "150".
     */
    public static String prefixHundred(int value) {
        return String.format(Locale.US, "%03d", value);
    }
}
