/*
 * Draws progress as a grey ring, a green arc over it and the percent as centred text.
 * updateProgress clamps the value to 0..100 and redraws, and onDraw sizes the ring from the view's
 * current width and height on each draw.
 */
package com.belnenia.phototovideomaker.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc grows with the percent it is given, with the percent written inside.
 */
public class FreshDownloadView extends View {
    public int progress = 0;
    public Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF bounds = new RectF();

    public FreshDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8);
        arcPaint.setColor(Color.rgb(76, 175, 80));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(36);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void updateProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by the full width leaves a margin of half
        // a stroke around the ring.
        float inset = ringPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, ringPaint);
        // The sweep starts at the top (-90 degrees) and goes clockwise; 25 gives 90 degrees,
        // ending at the right side.
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, arcPaint);
        // The baseline sits a third of the text size below the centre, 12 pixels at size 36, so
        // the digits look vertically centred.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3, textPaint);
    }
}
