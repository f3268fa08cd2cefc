// Stand-in for MPAndroidChart's value formatter base class, which no registry here serves: the
// members this app calls, written from its callers.
package com.github.mikephil.charting.formatter;

/**
 * Turns an axis value into its label.
 */
public class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
