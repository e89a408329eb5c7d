/*
 * Shared base for single ads rendered inside a task-center wrapper. It holds the hit id, the
 * item's index in the wrapper and a weak link back to the wrapper. It turns exposure, click and
 * reward events into MidHitService reports. Subclasses load the ad, set hitID and supply the
 * display getters. onItemExposed and onItemClicked report first, then forward to the bound wrapper
 * if it is still reachable.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.mid.MidHitService;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;

import java.lang.ref.WeakReference;
import java.util.UUID;

import org.json.JSONObject;

public abstract class ItemCAdVideoRenderTaskCenterBase<T> extends CAdVideoBase<T> {
    protected String hitID;
    protected int indexInWrap;
    /**
     * A weak reference does not keep the wrapper reachable; getWrap returns null if it was never
     * bound or has been collected.
     */
    private WeakReference<WrapCAdDataRenderTaskCenterAction> wrapRef;

    public ItemCAdVideoRenderTaskCenterBase(BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBack) {
        super(null, config, adCallBack);
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public String getTitle() {
        return getItemTitle();
    }

    @Override
    public void showAd(Activity activity) {
        // An item is not displayed on its own: the listener gets onSkipped then onAdClose straight
        // away.
        ALog.d("adSdk render no3 item should not show alone, adType:" + getAdType());
        rewardVideoAdListener.onSkipped();
        rewardVideoAdListener.onAdClose();
    }

    @Override
    public void showAd(Fragment fragment) {
        // A null fragment passes a null activity, which the overload above ignores anyway.
        showAd(fragment == null ? null : fragment.getActivity());
    }

    public void bindWrap(WrapCAdDataRenderTaskCenterAction wrap) {
        this.wrapRef = wrap == null ? null : new WeakReference<>(wrap);
    }

    public void setIndexInWrap(int index) {
        this.indexInWrap = index;
    }

    protected WrapCAdDataRenderTaskCenterAction getWrap() {
        return wrapRef == null ? null : wrapRef.get();
    }

    public void onItemExposed() {
        // Reports the elapsed time since loadTime, the item's index in the wrapper and a JSON
        // summary of its visible fields.
        MidHitService.v2HitItemExposure(config, getAdType(),
                System.currentTimeMillis() - loadTime, isCache(), config.getAdPage(),
                getItemHitId(), true, indexInWrap, getItemAdUIInfo());
        WrapCAdDataRenderTaskCenterAction wrap = getWrap();
        if (wrap != null) wrap.onItemExposed(this);
    }

    /**
     * Any exception while building the summary yields "{}" rather than failing the exposure
     * report.
     */
    private String getItemAdUIInfo() {
        try {
            JSONObject ui = new JSONObject();
            ui.put("title", getItemTitle());
            ui.put("desc", getItemDesc());
            ui.put("iconUrl", getItemIconUrl());
            ui.put("ctaText", getItemCtaText());
            ui.put("isDownloadAd", isDownloadAd());
            return ui.toString();
        } catch (Exception e) {
            ALog.d("adSdk render no3 getItemAdUIInfo error " + e.getMessage());
            return "{}";
        }
    }

    public void onItemClicked() {
        MidHitService.v2HitAdClick(config, getAdType(), System.currentTimeMillis() - loadTime,
                new AdInfoEntity(getItemHitId()));
        WrapCAdDataRenderTaskCenterAction wrap = getWrap();
        if (wrap != null) wrap.onItemClicked(this);
    }

    /**
     * Only reports the reward event; unlike exposure and click, the wrapper is not notified.
     */
    public void onItemRewardAction(String src) {
        int adType = getAdType();
        ALog.d("adSdk render no3 【单条上报】本条广告达成加速行为，已上报 sub 奖励埋点。广告类型:" + adType
                + "，触发原因:" + src);
        MidHitService.v2HitAdReward(config, adType, System.currentTimeMillis() - loadTime,
                new AdInfoEntity(getItemHitId()));
    }

    /**
     * Only logs; nothing is reported or forwarded.
     */
    public void onItemError(String src) {
        ALog.d("adSdk render no3 【单条异常】广告类型:" + getAdType() + "，错误:" + src);
    }

    private String getWrapHitId() {
        WrapCAdDataRenderTaskCenterAction wrap = getWrap();
        return wrap == null ? "" : wrap.getHitId();
    }

    public String getItemHitId() {
        return hitID;
    }

    /**
     * Appends a dashless UUID, so "[KsNo3]" yields "[KsNo3]" followed by 32 hex characters.
     */
    protected String generateHitId(String tag) {
        return tag + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Subclasses return an empty string while no ad entity is held.
     */
    public abstract String getItemTitle();

    public abstract String getItemDesc();

    public abstract String getItemIconUrl();

    public abstract String getItemCtaText();

    public abstract boolean isDownloadAd();

    public abstract void biddingWin(int ecpmLevel);

    @Override
    public abstract void destroy();
}
