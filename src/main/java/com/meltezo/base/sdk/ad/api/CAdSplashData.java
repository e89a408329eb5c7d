/*
 * Abstract splash-ad data. Subclasses take a listener and render into a view group of an activity,
 * and they share the bid model field.
 */
package com.meltezo.base.sdk.ad.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltezo.base.sdk.ad.callback.SplashAdListener;

/**
 * Base for splash ad data.
 */
public abstract class CAdSplashData<T> implements ICAdData<T> {
    /**
     * Stays 0 until a subclass sets it; getBidModel returns it unchanged.
     */
    protected int bidModel = 0;

    @Override
    public int getBidModel() {
        return bidModel;
    }

    public abstract void setSplashAdListener(SplashAdListener listener);

    public abstract void renderSplash(Activity activity, ViewGroup parentView);
}
