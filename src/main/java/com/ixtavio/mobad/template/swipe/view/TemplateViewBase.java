/*
 * Base for template views that holds the context and ad data and declares the hooks for building
 * views, binding text, touch wiring and a listener. The constructor only stores its arguments, so
 * a subclass calls onInit and buildViews itself.
 */
package com.ixtavio.mobad.template.swipe.view;

import android.content.Context;
import android.view.View;

import com.ixtavio.mobad.template.cmn.baseview.BaseTouchListener;
import com.ixtavio.mobad.template.swipe.TemplateAdData;
import com.ixtavio.mobad.template.swipe.data.TextSource;

public abstract class TemplateViewBase implements AnimatedView {

    protected final Context mContext;
    public final TemplateAdData mAdData;

    protected TemplateViewBase(Context context, TemplateAdData templateAdData) {
        mContext = context;
        mAdData = templateAdData;
    }

    protected void onInit() {
    }

    public abstract void setBaseView(BaseTouchListener baseTouchListener);

    public abstract void bindData(TextSource textSource);

    public abstract void setListener(SwipeCallback listener);

    protected abstract void buildViews();

    public abstract View getView();

    /**
     * Defaults to true; SwipeTemplateView overrides it with its animation-support check.
     */
    public boolean isSupported() {
        return true;
    }

    public void onResume() {

    }

    public void onRelease() {
    }

}
