/*
 * Draws its picture clipped to a rounded rectangle the size of the view, with corners of 8
 * density-independent pixels.
 */
package com.torletix.mygooddoctor.recommend.pojo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners whose picture can be made see-through (setTmd, 0 to 1).
 */
public class RoundImageView extends ImageView {
    private Path path = new Path();
    private RectF rect = new RectF();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 透明度: 1 is opaque, 0 invisible.
    public void setTmd(float tmd) {
        // The 0 to 1 factor is scaled to 0 to 255 and truncated, e.g. 0.5 gives 127.
        setImageAlpha((int) (tmd * 255));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At density 2 the radius works out to 16 px.
        float radius = 8 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The path is rebuilt on every draw so that size changes apply. Save and restore keep the
        // clip from reaching later drawing.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
