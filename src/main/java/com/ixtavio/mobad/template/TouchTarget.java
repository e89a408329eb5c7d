/*
 * A template element that exposes itself as a View, shows a countdown number, and reports taps
 * with the view and a point through its Listener.
 */
package com.ixtavio.mobad.template;

import android.view.View;

/**
 * A tappable template element that may show a countdown.
 */
public interface TouchTarget {
    View asView();

    void setCountdown(int countdown);

    void setClickListener(Listener listener);

    interface Listener {
        void onClick(View view, int[] point);
    }
}
