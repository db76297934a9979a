// Stand-in for the MPAndroidChart library's BarChart (not served by any registry here): a chart view usable in layouts, only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Draws each entry as a bar 0.6 x steps wide; the bars of several data sets share each step.
 */
public class BarChart extends Chart<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        int count = mData.getDataSets().size();
        float width = 0.6f / count;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            BarDataSet set = mData.getDataSets().get(i);
            mPaint.setColor(COLORS[i % COLORS.length]);
            for (BarEntry e : set.getValues()) {
                float from = e.getX() - 0.3f + i * width;
                canvas.drawRect(px(from), py(e.getY()), px(from + width), baseY(), mPaint);
            }
        }
    }
}
