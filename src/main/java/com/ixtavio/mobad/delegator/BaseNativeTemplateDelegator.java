/*
 * Base class for native template ads that delegate loading to a subclass. load and loadWithBidIds
 * set the state to loading and call loadAd or loadBidAd, and a false return becomes an immediate
 * failure. Subclasses report outcomes through the handle methods, which set the state to loaded or
 * failed and forward events to the host listener. After destroy sets state 5, loads and all
 * forwarded events are dropped. The bidding hooks default to doing nothing or returning 0.
 */
package com.ixtavio.mobad.delegator;

import com.ixtavio.mobad.ad.nativead.NativeAdError;
import com.ixtavio.mobad.ad.nativead.NativeTemplateAd;
import com.ixtavio.mobad.ad.nativead.NativeTemplateAdListener;
import com.ixtavio.mobad.ad.nativead.NativeTemplateAdView;

import java.util.List;

/**
 * A native template ad that hands each load to a subclass-chosen ad and forwards its events to the
 * host's listener.
 * States: 0 idle, 1 loading, 2 loaded, 3 failed, 5 destroyed.
 */
public abstract class BaseNativeTemplateDelegator implements NativeTemplateAd {

    private final NativeTemplateAdListener adListener;
    /**
     * volatile so a destroy on one thread is seen by the load and callback checks on other
     * threads.
     */
    private volatile int state;

    protected BaseNativeTemplateDelegator(NativeTemplateAdListener adListener) {
        this.adListener = adListener;
    }

    public int getState() {
        return state;
    }

    @Override
    public void load(String reqId, int netType) {
        // A destroyed delegator never loads again; any other state, including one already loading,
        // restarts at 1.
        if (state == 5) {
            return;
        }
        state = 1;
        // A false return means nothing was started, so failure -1 is reported at once. After a
        // true return, the outcome must come through handleAdSuccess or handleAdFailed, or the
        // state stays at 1.
        if (!loadAd(reqId, netType)) {
            handleAdFailed(-1, "no ad to load");
        }
    }

    @Override
    public void loadWithBidIds(String reqId, int netType, List<String> bidIds) {
        if (state == 5) {
            return;
        }
        state = 1;
        if (!loadBidAd(reqId, netType, bidIds)) {
            handleAdFailed(-1, "no ad to load");
        }
    }

    protected abstract boolean loadAd(String reqId, int netType);

    protected abstract boolean loadBidAd(String reqId, int netType, List<String> bidIds);

    protected abstract boolean canLoad(String reqId);

    /**
     * Tells a subclass about a failure before the host listener hears of it.
     */
    protected void notifyFailed(int code, String msg) {
    }

    @Override
    public void reportBid(int ecpm) {
    }

    @Override
    public int getEcpm() {
        return 0;
    }

    @Override
    public int getBidPrice() {
        return 0;
    }

    @Override
    public void destroy() {
        // Only marks the state; nothing is released here, but every later load and handle call
        // becomes a no-op.
        state = 5;
    }

    protected void handleAdClick(NativeTemplateAdView ad) {
        // A null host listener is allowed; the event is then simply dropped.
        if (state != 5 && adListener != null) {
            adListener.onAdClick(ad);
        }
    }

    protected void handleAdClose(NativeTemplateAdView ad) {
        if (state != 5 && adListener != null) {
            adListener.onAdClose(ad);
        }
    }

    protected void handleAdShow(NativeTemplateAdView ad) {
        if (state != 5 && adListener != null) {
            adListener.onAdShow(ad);
        }
    }

    protected void handleAdFailed(int code, String msg) {
        if (state == 5) {
            return;
        }
        // The state is set before notifyFailed, so the subclass hook sees state 3 and runs before
        // the host listener is told.
        state = 3;
        notifyFailed(code, msg);
        if (adListener != null) {
            adListener.onAdFailed(code, msg);
        }
    }

    protected void handleAdSuccess(List<NativeTemplateAdView> ads) {
        if (state == 5) {
            return;
        }
        // The state moves to 2 before the host listener gets the ads, so a getState call made
        // inside the callback already reads loaded.
        state = 2;
        if (adListener != null) {
            adListener.onAdSuccess(ads);
        }
    }

    protected void handleRenderFailed(NativeAdError error, NativeTemplateAdView ad) {
        if (state != 5 && adListener != null) {
            adListener.onRenderFailed(error, ad);
        }
    }

    protected void handleRenderSuccess(NativeTemplateAdView ad) {
        if (state != 5 && adListener != null) {
            adListener.onRenderSuccess(ad);
        }
    }
}
