/*
 * Clips the image to the largest centred circle, then strokes a ring over its edge.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image drawn round, inside a ring of the colour setCircleBox gives.
 */
public class CircularWithBoxImage extends ImageView {
    private static final float RING_WIDTH = 2f;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();

    public CircularWithBoxImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring width is 2dp converted to pixels; at density 3 the stroke is 6px.
        ringPaint.setStrokeWidth(RING_WIDTH * getResources().getDisplayMetrics().density);
    }

    public void setCircleBox(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        // The radius is half the shorter side: a 100x60 view gets radius 30, centred at (50, 30).
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        // The ring is drawn after restore, outside the clip, and inset by half the stroke so it
        // stays inside the view: a 6px stroke on radius 30 is drawn at 27.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - ringPaint.getStrokeWidth() / 2, ringPaint);
    }
}
