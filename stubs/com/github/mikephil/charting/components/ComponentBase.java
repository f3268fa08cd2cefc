// Stand-in for MPAndroidChart's chart component base, which no registry here serves: the members
// this app calls, written from its callers.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class ComponentBase {
    protected int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
