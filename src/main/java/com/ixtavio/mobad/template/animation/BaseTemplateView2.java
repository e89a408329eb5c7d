/*
 * Holds the root view and the layers that subclasses create, and routes interaction out through
 * its Listener. The layer hooks run from the base constructor, before subclass field initialisers,
 * so they can rely only on this base's fields. The null checks let a subclass leave overlay or
 * contentView unset. The logo arrives through FeedAdData.loadImage; its result is posted to the
 * main thread and dropped once destroy has run. onResume, onPause and destroy pass through to
 * contentView whenever it exists.
 */
package com.ixtavio.mobad.template.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.ixtavio.mobad.cmn.touch.TouchClickListener;
import com.ixtavio.mobad.common.FeedAdData;
import com.ixtavio.mobad.common.util.MainThreadHandler;
import com.ixtavio.mobad.template.cmn.baseview.BaseView2;
import com.ixtavio.mobad.template.data.ImageData;
import com.ixtavio.mobad.template.swipe.view.TemplateViewBase;

/**
 * Base of the full-screen image templates. The constructor builds the layers through the hooks
 * initOverlay, initBackground and initExtraViews; {@link #render} binds the data, loads the logo
 * and calls onContentReady.
 */
public abstract class BaseTemplateView2 {

    /** Interactions reported by the template. */
    public interface Listener {
        void onSwipe(int direction, int[] rawXY);

        void onInteractClick(View view, int[] rawXY);

        void onSlide(int[] rawXY);

        void onInteractTouch(View view, int[] rawXY);
    }

    protected final Context mContext;
    protected final BaseView2 rootView;
    /**
     * The animated interaction layer; it stays null unless a hook sets it.
     */
    protected TemplateViewBase contentView;
    protected OverlayView overlay;
    protected boolean bound;
    protected Listener listener;
    private final int templateId;
    private final int templateType;
    private final FeedAdData adData;
    /**
     * Set by destroy and read by the posted logo task, so a late logo never reaches a released
     * overlay.
     */
    private boolean destroyed;

    /** Clicks on the template's own controls count as interaction clicks. */
    protected final TouchClickListener touchListener = new TouchClickListener() {
        @Override
        public void onClickAt(View view, int[] touchCoords) {
            // The listener is read at click time, so a setListener call made after construction
            // still takes effect.
            if (listener != null) {
                listener.onInteractClick(view, touchCoords);
            }
        }
    };

    public BaseTemplateView2(Context context, int templateId, int templateType, AnimationType animationType, FeedAdData adData) {
        this.mContext = context;
        this.templateId = templateId;
        this.templateType = templateType;
        this.adData = adData;
        // Built before the hooks run, so they can already use it.
        rootView = new BaseView2(context);
        // The hooks run in a fixed order: overlay, then background, then extra views.
        initOverlay();
        initBackground();
        initExtraViews();
    }

    public View getView() {
        return rootView;
    }

    public int getTemplateId() {
        return templateId;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Shows the data: binds it, sets the main image, loads the logo from data.icon into the
     * overlay, then reports the content ready.
     */
    public void render(final ImageData data, Bitmap image) {
        // bindData runs first, so the subclass sees the data before the image and logo are
        // applied; a null data still reaches bindData.
        bindData(data);
        if (overlay != null && image != null) {
            overlay.setImage(image);
        }
        // The logo loads only when data, its icon, a non-empty icon url and adData all exist;
        // otherwise the overlay gets no logo.
        if (data != null && data.icon != null && !TextUtils.isEmpty(data.icon.url) && adData != null) {
            adData.loadImage(data.icon.url, data.icon.md5, new FeedAdData.ImageLoadCallback() {
                @Override
                public void onLoaded(int statusCode, final Bitmap bitmap) {
                    // The overlay is updated on the main thread through MainThreadHandler,
                    // whatever thread delivered the callback; statusCode is not checked, so the
                    // bitmap is passed on as delivered.
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!destroyed && overlay != null) {
                                overlay.setLogo(data, bitmap);
                            }
                        }
                    });
                }
            });
        }
        // onContentReady runs as soon as the logo load has been started, without waiting for the
        // logo.
        onContentReady();
    }

    protected void refreshViews() {
        // The root is re-measured and then redrawn after its layers change.
        rootView.requestLayout();
        rootView.invalidate();
    }

    protected void showInteraction() {
        // The interaction layer is made visible before its animation starts.
        if (contentView != null) {
            contentView.show();
            contentView.startAnimation();
        }
    }

    public void onResume() {
        if (contentView != null) {
            contentView.onResume();
        }
    }

    public void onPause() {
        if (contentView != null) {
            contentView.onPause();
        }
    }

    public void destroy() {
        // Set first, so a logo task already queued before destroy does nothing.
        destroyed = true;
        if (contentView != null) {
            contentView.destroy();
        }
        if (overlay != null) {
            overlay.release();
        }
        // Removes the layers from the root so the view tree no longer holds them.
        rootView.removeAllViews();
    }

    protected abstract void bindData(ImageData data);

    protected abstract void initOverlay();

    protected abstract void initBackground();

    protected abstract void initExtraViews();

    protected abstract void onContentReady();
}
