/*
 * Every window and visibility hook funnels into check, which works out whether the probe is shown
 * and passes that to update; update notifies the exposure listener only when the value changes.
 * The first check always notifies, since the remembered state starts as null, and detaching always
 * reports false.
 */
package com.ixtavio.mobad.common.exposure;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * A zero-size probe view: tells its listener whenever its window shows or hides it. An INVISIBLE
 * parent keeps the probe's place on screen and counts as shown; a GONE one does not.
 */
public class ExposureDetector extends View {

    private ExposureListener exposureListener;
    private VisibilityListener visibilityListener;
    private View target;
    /**
     * Three states: null until the first update, then the last visibility reported.
     */
    private Boolean visible;

    public ExposureDetector(Context context) {
        super(context);
    }

    public void setExposureListener(ExposureListener listener) {
        this.exposureListener = listener;
    }

    /**
     * The listener hears about {@code target} when the window shows it but has no focus.
     */
    public void setVisibilityListener(VisibilityListener listener, View target) {
        this.visibilityListener = listener;
        this.target = target;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        check();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reports hidden directly, since a detached view is never shown.
        update(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        check();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        check();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Checked once the setVisibility call that caused this has returned, so its caller can
        // finish binding first.
        post(this::check);
    }

    private boolean isPlaced() {
        View view = this;
        // Walks from this view up through its parents and stops at the first GONE one; e.g. an
        // INVISIBLE parent under a GONE grandparent stops at the grandparent and returns false.
        while (view != null && view.getVisibility() != GONE) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        // A null view means the walk went past the root without meeting GONE.
        return view == null;
    }

    private void check() {
        boolean shown = isAttachedToWindow() && isPlaced() && getWindowVisibility() == VISIBLE;
        // The visibility listener is told on every check that finds the probe shown while its
        // window lacks focus, not only on changes; the rect result says whether any part of the
        // view is on screen.
        if (shown && !hasWindowFocus()) {
            if (visibilityListener != null) {
                View view = target != null ? target : this;
                visibilityListener.onViewVisibleWithoutFocus(view.getGlobalVisibleRect(new Rect()),
                        view.isAttachedToWindow());
            }
        }
        update(shown);
    }

    private void update(boolean shown) {
        if (visible != null && visible == shown) {
            return;
        }
        visible = shown;
        ExposureListener listener = exposureListener;
        if (listener != null) {
            listener.onExposure(shown);
        }
    }

    public interface ExposureListener {
        void onExposure(boolean isVisible);
    }

    public interface VisibilityListener {
        void onViewVisibleWithoutFocus(boolean visible, boolean attached);
    }
}
