// Stand-in for the MPAndroidChart library's chart base (not served by any registry here): what LineChart and BarChart share, only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/**
 * A chart view that keeps the data set on it and draws it plainly: the plot area between the axes,
 * x labels from the x axis, left axis labels, grid lines, and the series (drawn by the subclass),
 * scaled to the view. The x range is padded by half a step on each side so the first and last
 * points sit inside.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected static final int[] COLORS = {Color.rgb(79, 128, 207), Color.rgb(255, 140, 0), Color.rgb(76, 175, 80)};

    protected T mData;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float mDensity;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Description mDescription = new Description();
    private boolean mDrawBorders = false;
    private boolean mDrawGridBackground = true;
    private float mDataXMin, mDataXMax, mDataYMin, mDataYMax;
    private float mXFrom, mXTo, mYMin, mYMax;
    private float mLeft, mTop, mRight, mBottom;

    /**
     * No touch handling, animation or highlighting is set up here, whereas MPAndroidChart's line
     * and bar charts drag and zoom on touch by default.
     */
    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
        invalidate();
    }

    /** Recomputes the data's ranges after the data changed. */
    public void notifyDataSetChanged() {
        mDataXMin = Float.MAX_VALUE;
        mDataXMax = -Float.MAX_VALUE;
        mDataYMin = Float.MAX_VALUE;
        mDataYMax = -Float.MAX_VALUE;
        if (mData == null) {
            return;
        }
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry e : set.getValues()) {
                mDataXMin = Math.min(mDataXMin, e.getX());
                mDataXMax = Math.max(mDataXMax, e.getX());
                mDataYMin = Math.min(mDataYMin, e.getY());
                mDataYMax = Math.max(mDataYMax, e.getY());
            }
        }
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

    public Description getDescription() {
        return mDescription;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** The view x of data x. */
    protected float px(float x) {
        return mLeft + (x - mXFrom) / (mXTo - mXFrom) * (mRight - mLeft);
    }

    /** The view y of data y, clamped to the plot area. */
    protected float py(float y) {
        float v = mBottom - (y - mYMin) / (mYMax - mYMin) * (mBottom - mTop);
        return Math.max(mTop, Math.min(mBottom, v));
    }

    /** The bottom of the plot area, where bars start. */
    protected float baseY() {
        return py(Math.max(0, mYMin));
    }

    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float text = 10 * mDensity;
        mPaint.setTextSize(text);
        mPaint.setStrokeWidth(mDensity);
        mPaint.setColor(Color.GRAY);
        if (mData == null || mDataXMin > mDataXMax) {
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        boolean bottomX = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        mLeft = getPaddingLeft() + (mAxisLeft.isEnabled() ? 4 * text : text);
        mRight = getWidth() - getPaddingRight() - (mAxisRight.isEnabled() ? 4 * text : text);
        mTop = getPaddingTop() + (mXAxis.isEnabled() && !bottomX ? 2 * text : text);
        mBottom = getHeight() - getPaddingBottom() - (mXAxis.isEnabled() && bottomX ? 2 * text : text)
                - (mDescription.isEnabled() ? 1.5f * text : 0);
        mXFrom = mDataXMin - 0.5f;
        mXTo = mDataXMax + 0.5f;
        // The axis bounds are read at draw time by passing the data extremes to the axis, unlike
        // MPAndroidChart, where getAxisMinimum and getAxisMaximum take no argument.
        mYMin = mAxisLeft.getAxisMinimum(mDataYMin);
        mYMax = mAxisLeft.getAxisMaximum(mDataYMax);
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1;
        }

        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
        }
        mPaint.setColor(Color.LTGRAY);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            // There are always five grid lines here and, further down, five left labels, whatever
            // the axis label count; MPAndroidChart uses that count to space them.
            for (int i = 0; i <= 4; i++) {
                float y = mBottom - i * (mBottom - mTop) / 4;
                canvas.drawLine(mLeft, y, mRight, y, mPaint);
            }
        }
        float step = mDataXMax > mDataXMin ? (mDataXMax - mDataXMin) / Math.max(1, mXAxis.getLabelCount() - 1) : 1;
        step = Math.max(step, mXAxis.getGranularity());
        if (mXAxis.isEnabled()) {
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (float x = mDataXMin; x <= mDataXMax + step / 1000; x += step) {
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(px(x), mTop, px(x), mBottom, mPaint);
                }
                mPaint.setColor(Color.DKGRAY);
                canvas.drawText(mXAxis.getFormattedLabel(x), px(x), bottomX ? mBottom + 1.5f * text : mTop - 0.5f * text, mPaint);
            }
        }
        mPaint.setColor(Color.DKGRAY);
        canvas.drawLine(mLeft, bottomX ? mBottom : mTop, mRight, bottomX ? mBottom : mTop, mPaint);
        if (mAxisLeft.isEnabled()) {
            canvas.drawLine(mLeft, mTop, mLeft, mBottom, mPaint);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i <= 4; i++) {
                float value = mYMin + i * (mYMax - mYMin) / 4;
                canvas.drawText(mAxisLeft.getFormattedLabel(value), mLeft - text / 2, py(value) + text / 3, mPaint);
            }
        }
        if (mAxisRight.isEnabled()) {
            canvas.drawLine(mRight, mTop, mRight, mBottom, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
        }
        drawData(canvas);
        // The description spot shows the data sets' labels joined by two spaces, whereas
        // MPAndroidChart draws the description's own text there and lists the set labels in a
        // separate legend.
        if (mDescription.isEnabled()) {
            StringBuilder labels = new StringBuilder();
            for (DataSet<? extends Entry> set : mData.getDataSets()) {
                labels.append(labels.length() > 0 ? "  " : "").append(set.getLabel());
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.DKGRAY);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(labels.toString(), getWidth() - getPaddingRight() - text, getHeight() - getPaddingBottom() - text / 2, mPaint);
        }
    }
}
