// Stand-in for MPAndroidChart's axis base, which no registry here serves: the members this app
// calls, written from its callers. Settings that only change looks are kept and left unused.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase extends ComponentBase {
    private ValueFormatter mValueFormatter = new ValueFormatter();
    private float mAxisMinimum = Float.NaN;

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
    }

    public void setGranularity(float granularity) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    /**
     * The lowest value the axis shows; NaN lets the data decide.
     */
    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }
}
