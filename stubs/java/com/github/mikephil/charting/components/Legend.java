// Stands in for MPAndroidChart's Legend (v3.0 API): the custom entries the app sets, not painted by this plain chart.
package com.github.mikephil.charting.components;

import java.util.List;

public class Legend extends ComponentBase {

    public enum LegendForm { CIRCLE }

    public enum LegendVerticalAlignment { TOP }

    public enum LegendHorizontalAlignment { LEFT }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setCustom(LegendEntry[] entries) {
    }

    public void setCustom(List<LegendEntry> entries) {
    }
}
