/*
 * Draws a single circle at the centre of the view, painted with a sweep gradient. The colours are
 * fixed in the constructor, while the chained setters adjust size, stroke and style before
 * drawing.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.view.View;

/**
 * A circle of the given diameter, drawn centred with a sweep gradient.
 */
public class RingView extends View {
    private final int[] colors;
    private final float[] positions;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int diameter;

    /**
     * The colors and positions arrays are passed to SweepGradient unchanged; null positions spread
     * the colours evenly around the circle.
     */
    public RingView(Context context, int[] colors, float[] positions) {
        super(context);
        this.colors = colors;
        this.positions = positions;
    }

    /**
     * The diameter is independent of the view size; the circle is centred in the view whatever its
     * bounds.
     */
    public RingView setDiameter(int diameter) {
        this.diameter = diameter;
        return this;
    }

    public RingView setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
        return this;
    }

    public RingView setPaintStyle(Paint.Style style) {
        paint.setStyle(style);
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The sweep gradient is centred on the same point as the circle, so the colours turn
        // around the ring's own centre.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setShader(new SweepGradient(cx, cy, colors, positions));
        // Subtracting the stroke width keeps a stroked ring's outer edge at diameter/2. With
        // diameter 100 and stroke 10 the radius is 45, and the stroke spans 40 to 50.
        canvas.drawCircle(cx, cy, (diameter - paint.getStrokeWidth()) / 2f, paint);
    }
}
