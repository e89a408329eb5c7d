/*
 * Draws a rounded bar that fills the view and is shaded by a vertical linear gradient; setColors
 * stores the colours and triggers a redraw.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * A capsule filling the view, shaded from the first colour at the bottom to the last at the top.
 */
public class GradientRingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors;

    public GradientRingView(Context context) {
        super(context);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A LinearGradient needs at least two colours, so with fewer the view draws nothing.
        if (colors == null || colors.length < 2) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        // The gradient runs from y = h to y = 0, so colors[0] is at the bottom; the null positions
        // spread the colours evenly.
        paint.setShader(new LinearGradient(0, h, 0, 0, colors, null, Shader.TileMode.CLAMP));
        // The corner radius is half the width, so the short ends of a tall view are semicircles.
        canvas.drawRoundRect(0, 0, w, h, w / 2, w / 2, paint);
    }
}
