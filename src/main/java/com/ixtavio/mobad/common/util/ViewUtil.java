/*
 * View helpers that tolerate nulls: a foreground test, and a background setter that does nothing
 * when the view is null.
 */
package com.ixtavio.mobad.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtil {

    /**
     * A view is in the foreground when it is shown and its window has focus.
     */
    public static boolean isInForeground(Context context, View view) {
        // Any null argument gives false; the context is only checked for null and is not otherwise
        // used.
        return context != null && view != null && view.isShown() && view.hasWindowFocus();
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }
}
