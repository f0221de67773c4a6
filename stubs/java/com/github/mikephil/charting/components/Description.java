// Stands in for MPAndroidChart's Description (v3.0 API): the chart text the app switches off.
package com.github.mikephil.charting.components;

public class Description {
}
