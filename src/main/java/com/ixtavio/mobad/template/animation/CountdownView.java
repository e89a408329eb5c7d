/*
 * Shows a countdown number as centred white text on a rounded, filled background, and acts as its
 * own TouchTarget through asView. setCountdown replaces the text with the formatted integer.
 * setClickListener routes both click and touch events through one TouchClickListener to the given
 * Listener.
 */
package com.ixtavio.mobad.template.animation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.cmn.touch.TouchClickListener;
import com.ixtavio.mobad.common.util.ViewUtil;
import com.ixtavio.mobad.template.TemplateUtil;
import com.ixtavio.mobad.template.TouchTarget;
import com.ixtavio.mobad.template.cmn.baseview.BaseTextView;

import java.util.Locale;

public class CountdownView extends BaseTextView implements TouchTarget {
    public CountdownView(Context context) {
        this(context,null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        // pad is 4 dp, so the padding is 12 dp left and right and 4 dp top and bottom. With the
        // 60-pixel corner radius below, this gives a pill-shaped badge around the number.
        int pad = DensityUtil.dip2px( getContext() ,4);
        setPadding(pad*3,pad,pad*3,pad);
        TemplateUtil.applyTextStyle(this);

        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(60);
        // Fixed packed ARGB fill color for the background drawable.
        gd.setColor(-1975368116);
        ViewUtil.setBackground( this , gd ) ;

    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void setCountdown(final int countdown) {
        // Formatting with the default locale uses that locale's digits, so the same countdown
        // value may render with non-ASCII digits on some devices.
        setText( String.format(Locale.getDefault(),"%d",countdown));
    }

    /**
     * The listener is captured and called without a null check. Each call installs a new
     * TouchClickListener, replacing both the earlier click listener and the earlier touch
     * listener.
     */
    @Override
    public void setClickListener(final Listener listener) {
        TouchClickListener tcl = new TouchClickListener() {
            @Override
            public void onClickAt(final View v, final int[] point) {
                listener.onClick(v , point);
            }
        };
        setOnClickListener(tcl);
        setOnTouchListener(tcl );
    }
}
