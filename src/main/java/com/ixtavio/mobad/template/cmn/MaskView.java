/*
 * A BaseView2 container (with click tracking) whose content can be clipped to a rounded rectangle.
 * The nested RoundOutline does the clipping and is reused by PillContainer and RoundImageView.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.ixtavio.mobad.template.cmn.baseview.BaseView2;

/**
 * Container clipped to a rounded rectangle of the given corner radius.
 */
public class MaskView extends BaseView2 {
    public MaskView(Context context) {
        super(context);
    }

    /**
     * Each call installs a new outline provider with the new radius.
     */
    public void setRadius(final int radius) {
        RoundOutline.clip(this, radius);
    }

    /** Clips a view to a rounded rectangle. */
    static final class RoundOutline extends ViewOutlineProvider {
        private final int radius;

        private RoundOutline(int radius) {
            this.radius = radius;
        }

        /**
         * An outline alone does not clip; setClipToOutline is what cuts the content to the rounded
         * shape.
         */
        static void clip(View view, int radius) {
            view.setOutlineProvider(new RoundOutline(radius));
            view.setClipToOutline(true);
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // The outline reads the view's current size each time it is asked, so the clip follows
            // later size changes without calling setRadius again.
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    }
}
