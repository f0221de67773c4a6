// Stands in for MPAndroidChart's LineChart (v3.0 API, not served): a plain View that keeps the data and axes it is given and draws the lines.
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
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(Description description) {
    }

    public void setBorderColor(int color) {
    }

    public void setGridBackgroundColor(int color) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setScaleMinima(float scaleX, float scaleY) {
    }

    /** Nothing zooms here. */
    public void resetZoom() {
    }

    public Legend getLegend() {
        return mLegend;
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

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float xMin = mXAxis.getAxisMinimum();
        float xSpan = mXAxis.getAxisMaximum() - xMin;
        float yMin = mAxisLeft.getAxisMinimum();
        float ySpan = mAxisLeft.getAxisMaximum() - yMin;
        // Both axes start with a zero range, so nothing is drawn until minimum and maximum are
        // set, whereas MPAndroidChart derives an unset range from the data.
        if (mData == null || xSpan <= 0 || ySpan <= 0) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        // Only each set's line is drawn, scaled to the left axis; MPAndroidChart also draws axes,
        // grid, legend and, by default, a circle at each entry.
        for (ILineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            for (Entry entry : set.getValues()) {
                float x = (entry.getX() - xMin) / xSpan * getWidth();
                float y = getHeight() - (entry.getY() - yMin) / ySpan * getHeight();
                if (path.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(path, mPaint);
        }
    }
}
