package com.jallevio.garakuta.stepcountersensor;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * X-axis labels by index: axis value i gets the i-th label added.
 */
public class FormatterDay extends ValueFormatter {
    private final List<String> mLabels = new ArrayList<>();

    public void AddLabel(String label) {
        mLabels.add(label);
    }

    @Override
    public String getFormattedValue(float value) {
        int index = (int) value;
        if (index < 0 || index >= mLabels.size()) {
            return "";
        }
        return mLabels.get(index);
    }
}
