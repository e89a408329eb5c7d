/*
 * Draws two anti-aliased circles that share one set of gradient colors, but only after setColors
 * has supplied both arrays; until then onDraw draws nothing. Each draw rebuilds the shaders from
 * the current measured size. The first circle is centred on the left edge and shades top to
 * bottom. The second is centred on the right edge and shades from the bottom-right corner back to
 * the top-left.
 */
package com.ixtavio.mobad.template.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.ixtavio.cmn.an.ui.display.DensityUtil;

public class CircleGradientView extends View {
    private LinearGradient shader;
    private float[] positions ;
    private int[] colors ;

    private Paint paint = new Paint();

    public CircleGradientView(Context context) {
        super(context);
        paint.setAntiAlias(true);
    }

    public CircleGradientView setStyle(Paint.Style style) {
        paint.setStyle(style);
        return this;
    }

    /**
     * Both arrays are kept by reference and handed to LinearGradient, which needs them to have the
     * same length. Nothing here invalidates the view, so new colors appear only on the next
     * redraw.
     */
    public void setColors(int[] colors , float[] positions ){
        this.colors = colors ;
        this.positions = positions;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors == null || positions == null){
            return;
        }
        shader = new LinearGradient(0, 0 , 0,
                getMeasuredHeight(), colors, positions, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // r is 180 dp converted by dip2px. The first centre sits r below the top, and the second
        // mirrors it at height minus r on the right edge. Both radii are r plus 30 dp.
        int r = DensityUtil.dip2px(getContext(),180);
        canvas.drawCircle(0, r,r + DensityUtil.dip2px(getContext(),30), paint);

        shader = new LinearGradient( getMeasuredWidth(), getMeasuredHeight(),0, 0,
                colors, positions, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawCircle(getMeasuredWidth(), getMeasuredHeight()-r,
                r + DensityUtil.dip2px(getContext(),30), paint);

    }
}
