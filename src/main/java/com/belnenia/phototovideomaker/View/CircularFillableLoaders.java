/*
 * Draws progress as a circle filled from the bottom. setProgress clamps the value to 0..100 and
 * asks for a redraw, and onDraw clips the fill to the area below the level for that percent, then
 * draws the outline unclipped on top.
 */
package com.belnenia.phototovideomaker.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle that fills from the bottom up to the percent it is given.
 */
public class CircularFillableLoaders extends View {
    public int progress = 0;
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularFillableLoaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(6);
        borderPaint.setColor(Color.rgb(33, 150, 243));
        fillPaint.setColor(Color.rgb(100, 181, 246));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by the stroke width so the outline's stroke stays inside the view.
        float radius = Math.min(cx, cy) - borderPaint.getStrokeWidth();
        canvas.save();
        // The clip's top runs from cy + radius at 0 to cy - radius at 100; with cy 100 and radius
        // 94, progress 50 gives 100 + 94 - 94 = 100, so the lower half is filled.
        canvas.clipRect(0, cy + radius - 2 * radius * progress / 100f, getWidth(), getHeight());
        canvas.drawCircle(cx, cy, radius, fillPaint);
        // Restored before the border so the outline is drawn whole, not cut by the fill's clip.
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);
    }
}
