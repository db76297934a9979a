/*
 * Lays out a list of Tag chips as TextViews that flow left to right and wrap onto a new row when
 * the next chip would pass the right padding edge. addTag builds and styles one TextView per Tag
 * and keeps the Tag list in step with the child views; removeAllTags clears both together.
 * onMeasure and onLayout repeat the same wrapping walk with a fixed 6dp gap, first to size the
 * view and then to place each child, so a change to the wrap rule has to be made in both.
 */
package com.torletix.mygooddoctor.common.tagviews;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its tags out as small text chips, left to right, wrapping onto new rows.
 */
public class TagView extends ViewGroup {
    private static final String TAG = "TagView";
    /**
     * Index i of this list matches child view i, which is what the position captured in addTag
     * relies on.
     */
    private List<Tag> mTags = new ArrayList<Tag>();
    private OnTagClickListener mClickListener;
    private OnTagDeleteListener mDeleteListener;
    private int spacing;

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(6);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mClickListener = listener;
    }

    // The tags shown here have no delete control, so this listener is only kept.
    public void setOnTagDeleteListener(OnTagDeleteListener listener) {
        mDeleteListener = listener;
    }

    public void removeAllTags() {
        mTags.clear();
        removeAllViews();
    }

    public void addTag(final Tag tag) {
        // Read before the add, so the first tag reports 0, the next 1, and so on.
        final int position = mTags.size();
        mTags.add(tag);
        TextView textView = new TextView(getContext());
        textView.setText(tag.text);
        textView.setTextColor(tag.tagTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.tagTextSize);
        textView.setPadding(dp(8), dp(4), dp(8), dp(4));
        GradientDrawable background = new GradientDrawable();
        background.setColor(tag.layoutColor);
        background.setCornerRadius(dp(tag.radius));
        background.setStroke(dp(tag.layoutBorderSize), tag.layoutBorderColor);
        textView.setBackground(background);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "click " + position + " " + tag.text);
                if (mClickListener != null) {
                    mClickListener.onTagClick(position, tag);
                }
            }
        });
        addView(textView);
    }

    private int dp(float value) {
        // The cast truncates, so a 5dp radius at density 1.5 gives 7.5 and then 7 pixels, and a
        // 0dp border gives a zero-width stroke.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width means no limit, so every chip stays on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each chip is measured at its natural size, whatever the parent's limits are.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > 0 test stops the first chip of a row from wrapping, so a chip wider than the
            // row still gets a row of its own.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            // x carries a trailing gap after each chip, and usedWidth takes it off again. For
            // chips 40 and 50 wide with a gap of 6, x ends at 102 and usedWidth at 96, which is 40
            // + 6 + 50.
            x += child.getMeasuredWidth() + spacing;
            usedWidth = Math.max(usedWidth, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row is added here, because the loop adds a row's height only when a wrap starts
        // the next row.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        usedWidth += getPaddingLeft() + getPaddingRight();
        // resolveSize uses an exact parent size as given and caps the content size at an at-most
        // limit.
        setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Same wrap rule as onMeasure, but checked against the width actually laid out, which
            // can differ from the measured width when the parent forces a size.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                y += rowHeight + spacing;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
