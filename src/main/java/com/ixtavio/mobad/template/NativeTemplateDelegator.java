/*
 * Wraps a normal and a bidding native template ad and forwards each load to one of them. loadAd
 * lets selectDelegate pick the target, while loadBidAd always uses the bidding ad, and the pick is
 * kept in activeDelegate. Each wrapped ad gets its own TemplateAdListener tagged with a type.
 * Events reach the base handle methods only when that tag matches currentAdType(), so callbacks
 * from the unused ad are dropped. Bid reports and price queries follow activeDelegate.
 */
package com.ixtavio.mobad.template;

import android.content.Context;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.mobad.ad.AdFactory;
import com.ixtavio.mobad.ad.nativead.NativeAdError;
import com.ixtavio.mobad.ad.nativead.NativeAdParams;
import com.ixtavio.mobad.ad.nativead.NativeTemplateAd;
import com.ixtavio.mobad.ad.nativead.NativeTemplateAdListener;
import com.ixtavio.mobad.ad.nativead.NativeTemplateAdView;
import com.ixtavio.mobad.cmn.func.helper.RequestOwner;
import com.ixtavio.mobad.cmn.func.helper.RequestRegistry;
import com.ixtavio.mobad.core.AdCore;
import com.ixtavio.mobad.delegator.BaseNativeTemplateDelegator;
import com.ixtavio.mobad.template.mixed.adapter.TemplateAdapter;

import java.util.List;

/**
 * 混量类型个性化模板广告代理类，选择竞价或者普通广告作为loadAd的实际代理
 */
public class NativeTemplateDelegator extends BaseNativeTemplateDelegator {

    /**
     * Set only when the caller's listener is a TemplateAdapter; otherwise notifyFailed reports
     * nothing.
     */
    private TemplateAdapter callback;
    private NativeTemplateAd normalAd;
    private NativeTemplateAd biddingAd;
    private String posId;
    /**
     * Set by the latest loadAd or loadBidAd call, even when the chosen ad is null; null until one
     * runs.
     */
    private NativeTemplateAd activeDelegate;

    public NativeTemplateDelegator(
            Context context,
            String posId,
            NativeTemplateAdListener adListener,
            NativeAdParams params,
            AdFactory bidFactory,
            AdFactory factory) {

        super(adListener);

        this.callback = adListener instanceof TemplateAdapter ? (TemplateAdapter) adListener : null;
        this.posId = posId;

        // 为了能够相应的收到回调，需要让当前模板请求到的广告分别创建两份监听消息触发
        // @see TemplateAdListener#type

        // 初始化普通模板广告（类型 1001）
        normalAd =
                factory != null ? factory.createNativeTemplateAd(context, params, posId, posId,
                        new TemplateAdListener(1001)) :
                        null;

        // 初始化竞价广告
        biddingAd =
                bidFactory != null ? bidFactory.createNativeTemplateAd(context, params, posId, posId,
                        new TemplateAdListener(com.ixtavio.mobad.core.ad.channel.ChannelIds.DEFAULT)) : null;

    }

    /**
     * 选择实际使用竞价广告or普通广告
     */
    private NativeTemplateAd selectDelegate() {
        // With no normal ad, no decision is requested and the bidding ad, possibly null, is
        // returned.
        if (normalAd == null) {
            return biddingAd;
        }

        int decision = DynamicDecisionManager.getInstance().decide(posId);
        if (decision == 0) {
            return normalAd;
        }

        // Every decision other than 0 reaches this point, but only those other than 6 are
        // reported.
        if (decision != 6) {
            AdCore.getInstance().getReporter().reportDecision(posId, decision,
                    DynamicDecisionManager.getInstance().getDecisionInfo());
        }

        // Destroying and clearing the normal ad makes the switch permanent: later calls return
        // biddingAd through the first check without asking the manager.
        normalAd.destroy();
        normalAd = null;
        return biddingAd;
    }

    /**
     * Maps the active delegate to the tag its listener was built with. With no delegate yet, the
     * bidding tag is returned, so early bidding events are still forwarded.
     */
    private int currentAdType() {
        if (activeDelegate == null) {
            return com.ixtavio.mobad.core.ad.channel.ChannelIds.DEFAULT;
        }

        return activeDelegate == normalAd ? 1001 : com.ixtavio.mobad.core.ad.channel.ChannelIds.DEFAULT;
    }

    @Override
    public void destroy() {
        if (getState() == 5) {
            return;
        }

        // normalAd may already be null here if selectDelegate switched to bidding.
        super.destroy();
        if (biddingAd != null) {
            biddingAd.destroy();
        }
        if (normalAd != null) {
            normalAd.destroy();
        }
        callback = null;
    }

    @Override
    protected void notifyFailed(int code, String msg) {
        // The failure carries the active delegate's tag, so the adapter can tell which ad failed.
        if (callback != null) {
            callback.onChannelAdFailed(currentAdType(), code, msg);
        }
    }

    @Override
    protected boolean loadAd(String reqID, int netType) {
        AdLog.info("mcc_MobNativeTemplateDelegator", "do load");
        NativeTemplateAd delegate = selectDelegate();
        // Stored before the null check, so the type and price getters reflect this attempt even
        // when it returns false.
        activeDelegate = delegate;
        if (delegate == null) {
            return false;
        }

        // Only requests served by the bidding ad are registered under reqID.
        if (delegate == biddingAd) {
            RequestRegistry.getInstance().register(reqID, new RequestOwner("MobNativeTemplateDelegator"));
        }

        delegate.load(reqID, netType);

        return true;
    }

    @Override
    protected boolean loadBidAd(String reqID, int netType, List<String> bidIds) {
        AdLog.info("mcc_MobNativeTemplateDelegator", "do load bidIds");
        // Bid-id loads bypass selectDelegate and leave the normal ad intact.
        NativeTemplateAd delegate = biddingAd;
        activeDelegate = delegate;
        if (delegate == null) {
            return false;
        }

        delegate.loadWithBidIds(reqID, netType, bidIds);

        return true;
    }

    @Override
    public void reportBid(int ecpm) {
        if (activeDelegate == null) {
            return;
        }

        this.activeDelegate.reportBid(ecpm);
    }

    @Override
    protected boolean canLoad(String reqID) {
        return false;
    }

    @Override
    public int getEcpm() {
        // Falls back to the base values until a delegate has been chosen.
        return activeDelegate == null ? super.getEcpm() : activeDelegate.getEcpm();
    }

    @Override
    public int getBidPrice() {
        return activeDelegate == null ? super.getBidPrice() : activeDelegate.getBidPrice();
    }

    /**
     * One instance is created per wrapped ad, and type holds the tag that currentAdType() returns
     * while that ad is active.
     */
    private class TemplateAdListener implements NativeTemplateAdListener {

        private final int type;

        public TemplateAdListener(int type) {
            this.type = type;
        }

        @Override
        public void onAdClick(NativeTemplateAdView ad) {
            // Example: after loadBidAd, currentAdType() gives the bidding tag, so the listener
            // built with 1001 returns here and only the bidding ad's click reaches handleAdClick.
            if (currentAdType() != type) {
                return;
            }

            NativeTemplateDelegator.this.handleAdClick(ad);
        }

        @Override
        public void onAdClose(NativeTemplateAdView ad) {
            if (currentAdType() != type) {
                return;
            }

            NativeTemplateDelegator.this.handleAdClose(ad);
        }

        @Override
        public void onAdFailed(int code, String msg) {
            if (currentAdType() != type) {
                return;
            }

            NativeTemplateDelegator.this.handleAdFailed(code, msg);
        }

        @Override
        public void onAdShow(NativeTemplateAdView ad) {
            if (currentAdType() != type) {
                return;
            }
            NativeTemplateDelegator.this.handleAdShow(ad);

        }

        @Override
        public void onAdSuccess(List<NativeTemplateAdView> ads) {
            if (currentAdType() != type) {
                return;
            }
            AdLog.debug("INativeTempletAdListener", "onAdSuccess:" + ads);
            NativeTemplateDelegator.this.handleAdSuccess(ads);
        }

        @Override
        public void onRenderFailed(NativeAdError error, NativeTemplateAdView ad) {
            if (currentAdType() != type) {
                return;
            }

            NativeTemplateDelegator.this.handleRenderFailed(error, ad);
        }

        @Override
        public void onRenderSuccess(NativeTemplateAdView ad) {
            // The same type gate as the other callbacks, so a render success from the inactive ad
            // is ignored.
            if (currentAdType() != type) {
                return;
            }
            NativeTemplateDelegator.this.handleRenderSuccess(ad);
        }

    }
}
