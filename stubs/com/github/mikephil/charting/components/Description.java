// Stand-in for MPAndroidChart's chart description, which no registry here serves.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    public void setText(String text) {
    }
}
