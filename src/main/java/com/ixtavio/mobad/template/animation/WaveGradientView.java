/*
 * Paints a gradient wave band across the top of the view over a translucent fill. onSizeChanged
 * places a quadratic curve from the top-left to the top-right corner, with its control point at
 * mid-width and controlOffset down. onDraw first fills from that curve to the bottom with
 * baseColor at reduced alpha. It then fills the band between that curve and a second, lower curve,
 * using a horizontal multi-stop gradient built from startColor, endColor and their blend.
 */
package com.ixtavio.mobad.template.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.ixtavio.cmn.an.ui.display.DensityUtil;

public class WaveGradientView extends View {
    private Paint borderPaint, strokePaint, fillPaint;
    private PointF startPoint, endPoint, controlPoint;
    private LinearGradient shader;
    private int bottomHeight;
    private int baseColor;
    private int startColor, endColor, blendColor;
    private float[] gradientPositions;
    private int[] gradientColors;
    private int curveDepth, controlOffset, midX;

    public WaveGradientView(final Context context, final int baseColor
            , final int startColor, final int endColor) {
        super(context);

        this.baseColor = baseColor;
        this.startColor = startColor;
        this.endColor = endColor;

        // compositeColors layers startColor over endColor by startColor's alpha, so an opaque
        // startColor yields startColor itself.
        this.blendColor = ColorUtils.compositeColors(startColor, endColor);
        // (int) (255 * 0.7) is 178, so the bottom fill keeps baseColor's RGB at about 70 percent
        // opacity.
        int alphaBaseColor = ColorUtils.setAlphaComponent(this.baseColor, (int) (255 * 0.7));
        //渐变颜色数组
        //注意：这里startColor和endColor并不是简单从左到右渐变
        gradientColors = new int[]{endColor, endColor, blendColor, startColor, endColor, endColor};
        //颜色对应在渐变数组的位置
        gradientPositions = new float[]{0.01f, 0.18f, 0.38f, 0.7f, 0.92f, 1.0f};

        //底部填充
        fillPaint = new Paint();
        fillPaint.setColor(alphaBaseColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        startPoint = new PointF(0, 0);
        endPoint = new PointF(0, 0);
        controlPoint = new PointF(0, 0);

        int borderWidth = DensityUtil.dip2px(getContext(), 10);
        //波浪效果
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        // FILL style means the closed band path is painted as an area; the stroke width applies
        // only to stroked outlines.
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setStrokeWidth(borderWidth);

        float[] hsl = new float[3];
        ColorUtils.colorToHSL(baseColor, hsl);
        // Keeps baseColor's hue but fixes saturation at 0.35 and lightness at 0.8, giving a light,
        // muted tint for the border color.
        hsl[1] = 0.35f;
        hsl[2] = 0.8f;

        //边框
        int borderColor = ColorUtils.HSLToColor(hsl);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(DensityUtil.dip2px(getContext(),1));
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);

        //控制点y坐标
        controlOffset = DensityUtil.dip2px(getContext(),68);
        //波浪效果的底部y坐标
        bottomHeight = DensityUtil.dip2px( getContext(),16);
        // The second curve ends 16 − 9 = 7 dp down at each side, and its control point is 68 + 16
        // = 84 dp down. Its midpoint is 0.25·7 + 0.5·84 + 0.25·7 = 45.5 dp, so the band is 7 dp
        // thick at the edges and 11.5 dp thick at the centre.
        curveDepth = DensityUtil.dip2px(getContext(),9);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        //初始化Shader
        shader = new LinearGradient(
                0, getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight(),
                gradientColors, gradientPositions, Shader.TileMode.REPEAT);
        strokePaint.setShader(shader);

        //绘制底部填充色
        Path fillPath = new Path();
        fillPath.moveTo(startPoint.x, startPoint.y);
        fillPath.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);
        fillPath.lineTo(endPoint.x, getMeasuredHeight());
        fillPath.lineTo(0, getMeasuredHeight());
        fillPath.close();
        canvas.drawPath(fillPath, fillPaint);

        //绘制波浪效果
        Path strokeClipPath = new Path();
        strokeClipPath.moveTo(startPoint.x, startPoint.y);
        strokeClipPath.quadTo(
                controlPoint.x, controlPoint.y,
                endPoint.x, endPoint.y);
        // Runs back from the right end along the lower curve to the left side, closing a band
        // whose thickness is traced in the comment on curveDepth.
        strokeClipPath.lineTo(endPoint.x, bottomHeight-curveDepth);
        strokeClipPath.quadTo(
                controlPoint.x, controlPoint.y + bottomHeight,
                startPoint.x, startPoint.y + bottomHeight - curveDepth);
        strokeClipPath.close();
        canvas.drawPath(strokeClipPath, strokePaint);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // All three curve points depend on the width. Recomputing them here keeps the wave
        // spanning the full width after each resize.
        midX = w / 2;

        //起始点
        startPoint.x = 0;
        startPoint.y = 0;

        //结束点
        endPoint.x = w;
        endPoint.y = 0;

        //控制点
        controlPoint.x = midX;
        controlPoint.y = controlOffset;

    }
}
