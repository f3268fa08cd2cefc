// Stand-in for MPAndroidChart's LineChart, which no registry here serves: a plain View that keeps
// its LineData and draws each data set's entries as a line, scaled to the view from the left
// axis's minimum, with the x-axis formatter's labels below. Members are the ones this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    /**
     * The stub starts with empty no-data text, whereas MPAndroidChart shows a default message
     * until setNoDataText is called.
     */
    private String mNoDataText = "";

    /**
     * Only the constructor used for layout inflation exists here; MPAndroidChart's LineChart also
     * has one that takes a Context alone.
     */
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(LineData data) {
        mData = data;
    }

    public LineData getData() {
        return mData;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    /**
     * This setter and the three below do nothing in the stub. In MPAndroidChart they turn on or
     * off pinch zoom, the grid background and highlighting by tap or drag.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = mPaint.getTextSize();
        if (mData == null || mData.getDataSetCount() == 0) {
            mPaint.setColor(mXAxis.getTextColor());
            canvas.drawText(mNoDataText, 0, textSize, mPaint);
            return;
        }
        // Room for half a label on either side, and for the labels below.
        float left = 2 * textSize, top = textSize;
        float width = getWidth() - 4 * textSize, height = getHeight() - 3 * textSize;

        float minY = mAxisLeft.getAxisMinimum(), maxY = Float.NEGATIVE_INFINITY;
        float minX = Float.POSITIVE_INFINITY, maxX = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < mData.getDataSetCount(); ++i) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); ++j) {
                Entry e = set.getEntryForIndex(j);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                maxY = Math.max(maxY, e.getY());
                if (Float.isNaN(mAxisLeft.getAxisMinimum())) {
                    minY = Float.isNaN(minY) ? e.getY() : Math.min(minY, e.getY());
                }
            }
        }
        float rangeX = Math.max(maxX - minX, 1f), rangeY = Math.max(maxY - minY, 1f);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mData.getDataSetCount(); ++i) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            Path path = new Path();
            for (int j = 0; j < set.getEntryCount(); ++j) {
                Entry e = set.getEntryForIndex(j);
                float x = left + (e.getX() - minX) / rangeX * width;
                float y = top + height - (e.getY() - minY) / rangeY * height;
                if (j == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mXAxis.getTextColor());
        mPaint.setTextAlign(Paint.Align.CENTER);
        ILineDataSet first = mData.getDataSetByIndex(0);
        for (int j = 0; j < first.getEntryCount(); ++j) {
            Entry e = first.getEntryForIndex(j);
            float x = left + (e.getX() - minX) / rangeX * width;
            canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(e.getX()), x, getHeight() - textSize, mPaint);
        }
    }
}
