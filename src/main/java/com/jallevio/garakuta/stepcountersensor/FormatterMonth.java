package com.jallevio.garakuta.stepcountersensor;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DateFormatSymbols;

/**
 * X-axis labels as short month names: axis value 0 is January.
 */
public class FormatterMonth extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        String[] months = DateFormatSymbols.getInstance().getShortMonths();
        return months[Math.floorMod((int) value, 12)];
    }
}
