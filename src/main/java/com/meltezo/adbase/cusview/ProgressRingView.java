/*
 * Draws a circular progress ring with a percentage in its centre: a light grey full-circle track,
 * a gold arc from the top whose sweep follows the progress, and bold centred dark text.
 * setProgress stores a clamped value and invalidates the view. onDraw then recomputes the stroke
 * width, arc bounds and text size from the current width and height on every pass, so the ring
 * scales with whatever size the layout gives it.
 */
package com.meltezo.adbase.cusview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressRingView extends View {

    private static final int COLOR_GOLD = Color.rgb(0xF8, 0xC7, 0x16);

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private int progress;

    public ProgressRingView(Context context) {
        super(context);
        init();
    }

    public ProgressRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.rgb(0xE8, 0xE6, 0xE0));

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(COLOR_GOLD);

        textPaint.setColor(Color.rgb(0x1C, 0x1B, 0x18));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setProgress(int value) {
        // Clamped to 0..100, so 150 draws a full ring and -5 an empty one; invalidate schedules
        // the redraw that picks up the new value.
        progress = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Stroke is 8% of the width but never below 6px: a 200px view gets 16, a 50px view gets 6.
        float stroke = Math.max(6f, getWidth() * 0.08f);
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);

        // Half the stroke plus 1px keeps the thick stroke inside the view; with stroke 16 the arc
        // box runs from 9 to width minus 9.
        float inset = stroke / 2f + 1f;
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(arcRect, -90f, 360f, false, trackPaint);
        // Skipped at 0 so only the track shows; at 25 the sweep is 90 degrees, clockwise from the
        // top.
        if (progress > 0) {
            canvas.drawArc(arcRect, -90f, 360f * progress / 100f, false, progressPaint);
        }

        textPaint.setTextSize(getWidth() * 0.28f);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting the average of ascent and descent moves the baseline
        // down enough to centre the glyphs vertically.
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(progress + "%", getWidth() / 2f, baseline, textPaint);
    }
}
