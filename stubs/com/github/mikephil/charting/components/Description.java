// Stand-in for MPAndroidChart's chart description, which no registry here serves.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String mText = "";

    public void setText(String text) {
        mText = text;
    }
}
