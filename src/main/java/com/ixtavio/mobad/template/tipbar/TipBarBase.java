/*
 * Shared helpers for tip bars placed on a base view. Subclasses build a TipBarContainer, fill its
 * texts, wire click handling and add it to the base view. Listeners are plain fields read when
 * used, so setClickListener must run before setTouchListener for a view to get clicks. destroy
 * only raises the volatile destroyed flag, which other threads then see at once.
 */
package com.ixtavio.mobad.template.tipbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavio.mobad.cmn.touch.TouchClickListener;
import com.ixtavio.mobad.common.FeedAdData;
import com.ixtavio.mobad.template.cmn.TipBarContainer;

/**
 * Base of the tip bars shown over a template's base view. Clicks on the bar go to the click
 * listener; image load statuses go to the status listener.
 */
public abstract class TipBarBase {

    public interface StatusListener {
        void notifyStatus(int status);
    }

    protected final Context mContext;
    protected final View baseView;
    protected final FeedAdData imageLoader;
    protected volatile boolean destroyed;
    /**
     * Stays null until setListener is called.
     */
    protected StatusListener listener;
    private TouchClickListener clickListener;

    protected TipBarBase(Context context, View baseView, FeedAdData imageLoader) {
        this.mContext = context;
        this.baseView = baseView;
        this.imageLoader = imageLoader;
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    public void setClickListener(TouchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** The title is the container's accessibility text. */
    protected void setTitle(TipBarContainer container, String title) {
        container.setContentDescription(title);
    }

    /** The base view is shown. */
    protected void initView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void setTouchListener(View view) {
        // With no click listener yet, the view is left untouched, and a later setClickListener
        // does not reach views already passed here.
        if (clickListener != null) {
            TouchClickListener.setTouchClickListener(view, clickListener);
        }
    }

    /** Adds the container to the base view, when that is a view group and holds it not yet. */
    protected void addContainer(TipBarContainer container) {
        // The parent check stops a second call from adding the same container again. If the base
        // view is not a ViewGroup, nothing is added.
        if (baseView instanceof ViewGroup && container.getParent() == null) {
            ((ViewGroup) baseView).addView(container);
        }
    }

    /** Shows the text, or hides the view when there is none. */
    protected void setText(TextView view, String text) {
        // Null and empty both hide the view; the old text stays in it while hidden.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
