/*
 * Base of the interstitial wrappers. Subclasses load or receive the network's ad object into
 * adEntity, which may stay null until that load finishes, and fire show, click and close through
 * eventListener. The listener slot is never null, so that firing needs no checks. The methods for
 * templates, draws, click views and dislikes do nothing here, and the descriptive getters return
 * the fixed interstitial values.
 */
package com.meltezo.adv2.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdEventListener;
import com.meltezo.base.sdk.ad.callback.DislikeListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import java.util.List;

/**
 * Common state of a non-video ad (interstitial): the network's ad entity, the request config,
 * cache/load times and the caller's event listener (a no-op one until the caller sets its own),
 * and what an interstitial answers about itself (no title or image, material 10003, render type 4).
 */
public abstract class CAdBase<T> extends CAdData<T> {
    /**
     * An implementation with no overrides. Calls to it reach only the listener's own defaults, so
     * event code can call eventListener without null checks.
     */
    private static final AdEventListener NO_LISTENER = new AdEventListener() {
    };

    protected T adEntity;
    /**
     * Must not be null: getAdType and getConfig read it.
     */
    protected final BaseAdRequestConfig config;
    protected AdEventListener eventListener = NO_LISTENER;
    /**
     * Stamped once at construction. Caches measure expiry from it, as
     * BidCacheBase.removeInvalidOrTimeout does with getCreateTime.
     */
    private final long createTime = System.currentTimeMillis();
    /**
     * Stays 0 until setLoadTime is called.
     */
    private long loadTime;
    private boolean isCache;

    public CAdBase(T adEntity, BaseAdRequestConfig config) {
        this.adEntity = adEntity;
        this.config = config;
    }

    @Override
    public void renderTemplate(ViewGroup adContainer) {
    }

    @Override
    public void renderDraw(ViewGroup adContainer) {
    }

    /** Subclasses show the ad after calling this. */
    @Override
    public void renderScreen(Activity activity) {
    }

    @Override
    public void setAsRewardVideoAd(boolean shouldReward) {
    }

    @Override
    public void closeForce() {
        // Goes through destroy, so a subclass's destroy override also runs on a forced close.
        destroy();
    }

    @Override
    public void resume() {
    }

    @Override
    public void setDislikeListener(DislikeListener listener) {
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public int getMaterialType() {
        return 10003;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 4;
    }

    @Override
    public InteractionType getInteractionType() {
        return null;
    }

    @Override
    public void registerClickView(Activity activity, ViewGroup adContainer, List<View> clickViews, List<View> creativeViews) {
    }

    @Override
    public void setAdEventListener(AdEventListener eventListener) {
        // A null listener puts back the no-op one, so the field is never null.
        this.eventListener = eventListener == null ? NO_LISTENER : eventListener;
    }

    @Override
    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public long getLoadTime() {
        return loadTime;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public boolean isCache() {
        return isCache;
    }

    @Override
    public void setCache(boolean cache) {
        isCache = cache;
    }

    @Override
    public BaseAdRequestConfig getConfig() {
        return config;
    }

    @Override
    public T getAdEntity() {
        return adEntity;
    }

    /** Detaches the caller's listener; subclasses release their SDK ad after calling this. */
    @Override
    public void destroy() {
        // Any callback that arrives after destroy reaches the no-op listener instead of the
        // caller.
        eventListener = NO_LISTENER;
    }
}
