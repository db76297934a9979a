// Stand-in for the MPAndroidChart library's LineChart (not served by any registry here): a chart view usable in layouts, only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Draws each data set as a line through its points, with a dot on each point.
 */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            LineDataSet set = mData.getDataSets().get(i);
            Path path = new Path();
            for (Entry e : set.getValues()) {
                if (path.isEmpty()) {
                    path.moveTo(px(e.getX()), py(e.getY()));
                } else {
                    path.lineTo(px(e.getX()), py(e.getY()));
                }
            }
            mPaint.setColor(COLORS[i % COLORS.length]);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2 * mDensity);
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            for (Entry e : set.getValues()) {
                canvas.drawCircle(px(e.getX()), py(e.getY()), 3 * mDensity, mPaint);
            }
        }
        mPaint.setStrokeWidth(mDensity);
    }
}
