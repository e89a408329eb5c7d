/*
 * A white TextView that shows skip text, optionally followed by a seconds count, and reports taps
 * through a settable callback. The callback is read at tap time, so it can be set after
 * construction; taps made before that are dropped.
 */
package com.ixtavio.mobad.template.rewardvideo;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixtavio.mobad.cmn.touch.TouchClickListener;
import com.ixtavio.mobad.template.TemplateCallbacks;

/**
 * Skip label: the skip text, followed by the seconds when there are any. A tap is reported to the
 * template callback as a click of type {@link #CLICK_TYPE_SKIP}.
 */
public class SkipView extends TextView {
    /**
     * Sent as the first argument of onClick.
     */
    public static final int CLICK_TYPE_SKIP = 2;
    private TemplateCallbacks.Callback callback;

    public static SkipView create(Context context) {
        return new SkipView(context);
    }

    public SkipView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        TouchClickListener.setTouchClickListener(this, new TouchClickListener() {
            @Override
            public void onClickAt(View view, int[] touchCoords) {
                if (callback != null) {
                    callback.onClick(CLICK_TYPE_SKIP, touchCoords);
                }
            }
        });
    }

    public void setCallback(TemplateCallbacks.Callback callback) {
        this.callback = callback;
    }

    public void bind(String skipText, int skipSeconds) {
        // Null or empty text becomes empty, so "null" is never shown.
        String text = TextUtils.isEmpty(skipText) ? "" : skipText;
        // Seconds above 0 add a count: ("Skip", 5) shows "Skip 5s", and empty text with 3 shows "
        // 3s". Zero or below shows the text alone.
        setText(skipSeconds > 0 ? text + " " + skipSeconds + "s" : text);
    }
}
