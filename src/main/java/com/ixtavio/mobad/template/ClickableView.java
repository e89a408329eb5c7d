/*
 * Gesture receiver for interactive template views: a click carries the view and raw coordinates,
 * and a slide carries the coordinates only.
 */
package com.ixtavio.mobad.template;

import android.view.View;

/**
 * Receives the click and slide gestures of an interactive template view.
 */
public interface ClickableView {
    void onClick(View view, int[] rawXY);

    void onSlide(int[] rawXY);
}
