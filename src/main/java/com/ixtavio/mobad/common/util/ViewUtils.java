/*
 * Measures a view's alpha, hidden share of its area and effective visibility from the view's own
 * state, with null views given fixed answers.
 */
package com.ixtavio.mobad.common.util;

import android.graphics.Rect;
import android.view.View;

public class ViewUtils {

    public static float getAlpha(View view) {
        return view == null ? 0f : view.getAlpha();
    }

    /**
     * Share of the view's area that is not visible on screen (0 = fully visible, 1 = hidden).
     */
    public static float getCoverRatio(View view) {
        if (view == null) {
            return 0f;
        }
        // The width is cast to float before multiplying, so large sizes don't overflow int; a
        // zero-size view counts as fully hidden.
        float area = (float) view.getWidth() * view.getHeight();
        if (area <= 0) {
            return 1f;
        }
        Rect rect = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(rect)) {
            return 1f;
        }
        // For example, a 100x200 view whose visible rect is 100x50 gives 1 - 5000/20000 = 0.75;
        // min keeps the visible share at no more than 1.
        return 1f - Math.min(1f, (float) rect.width() * rect.height() / area);
    }

    public static int getVisibility(View view) {
        // A view that isShown reports VISIBLE, one set VISIBLE but not shown reports INVISIBLE,
        // and otherwise its own GONE or INVISIBLE is returned.
        return view.isShown() ? View.VISIBLE : view.getVisibility() == View.VISIBLE ? View.INVISIBLE : view.getVisibility();
    }
}
