// Stand-in for MPAndroidChart's y-axis, which no registry here serves: the members this app calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public void setDrawZeroLine(boolean enabled) {
    }
}
