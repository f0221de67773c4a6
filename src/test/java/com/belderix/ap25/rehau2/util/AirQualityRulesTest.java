/*
 * Checks that PM2.5 readings convert to AQI under the Chinese and US tables, and that UiUtils
 * picks the level text and gradient colour by standard. Each table lists a reading and the AQI it
 * must give, so a wrong breakpoint names the failing reading in the message. For example, 36 µg/m³
 * gives 52 under the Chinese table, where the value just past 51 is rounded up, while the US table
 * rounds to the nearest value.
 */
package com.belderix.ap25.rehau2.util;

import android.content.Context;

import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.widget.ColorfulTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The AQI bands of both standards, and the level each reading gets. */
@RunWith(RobolectricTestRunner.class)
public class AirQualityRulesTest {

    @Test
    public void chinaAqiFollowsHj633BreakpointsRoundingUp() {
        // The table covers both ends of each band, and 600 must stay capped at 500.
        int[][] pm25ToAqi = {{0, 0}, {35, 50}, {36, 52}, {75, 100}, {115, 150}, {150, 200}, {250, 300},
                {350, 400}, {500, 500}, {600, 500}};
        for (int[] pair : pm25ToAqi) {
            assertEquals("CN AQI of " + pair[0], pair[1], PM25Util.CN_Pm25ConversionAqi(pair[0]));
        }
    }

    @Test
    public void usAqiFollowsEpaBreakpointsRoundingToNearest() {
        // Readings one step apart across a band edge, such as 35 → 99 and 36 → 102, pin the
        // breakpoints, and 501 must stay capped at 500.
        int[][] pm25ToAqi = {{0, 0}, {12, 50}, {13, 53}, {35, 99}, {36, 102}, {55, 149}, {56, 151},
                {150, 200}, {151, 201}, {250, 300}, {500, 500}, {501, 500}};
        for (int[] pair : pm25ToAqi) {
            assertEquals("US AQI of " + pair[0], pair[1], PM25Util.US_Pm25ConversionAqi(pair[0]));
        }
    }

    @Test
    public void levelOfAReadingDependsOnTheStandard() {
        Context context = RuntimeEnvironment.getApplication();
        ColorfulTextView view = new ColorfulTextView(context);
        // 75 µg/m³ is AQI 100 in China (second band) but AQI 161 in the US (fourth band)
        assertEquals("Good", UiUtils.getPM25orAQILevelString(context, 75, 1, "CN"));
        assertEquals("Unhealthy", UiUtils.getPM25orAQILevelString(context, 75, 1, "US"));
        // The gradient colour follows the same US banding, starting at the colour of the unhealthy
        // level.
        UiUtils.setTextGradientColor(view, 75, 1, "US");
        assertEquals(context.getResources().getColor(R.color.level_unhealthy_start), view.getCurrentTextColor());
        // an AQI value is banded as it is: 50 | 51, 300 | 301
        assertEquals("Excellent", UiUtils.getPM25orAQILevelString(context, 50, 2, "CN"));
        assertEquals("Good", UiUtils.getPM25orAQILevelString(context, 51, 2, "CN"));
        assertEquals("Very unhealthy", UiUtils.getPM25orAQILevelString(context, 300, 2, "US"));
        assertEquals("Hazardous", UiUtils.getPM25orAQILevelString(context, 301, 2, "US"));
    }
}
