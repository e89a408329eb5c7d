/*
 * Turns one loaded feed ad into a full-screen image ad that reports its events the way a rewarded
 * video does. loadAd requests a single ad through TTAdNative and keeps the highest-priced one as
 * adEntity. It also writes the price-derived eCPM and the request id into config before it reports
 * the load. showAd passes a weak reference to itself to TTFullScreenImageActivity and starts that
 * screen. The public onRender* methods relay exposure, click, install, close and error to
 * rewardVideoAdListener. A reward goes out at most once, guarded by rewardCalled, whether it comes
 * from notifyReward, an install or a late enough close.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.adv2.model.cache.render.RenderAdCacheManager;
import com.meltezo.adv2.ui.TTFullScreenImageActivity;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.meltezo.base.sdk.util.Ui;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * fullScreenImage
 */
public class CAdDataTTRenderOneImage extends CAdVideoBase<TTFeedAd> {
    /**
     * Lets the body of onRenderExposed run only once, even if exposure is reported more than once.
     */
    private final AtomicBoolean exposedCalled = new AtomicBoolean(false);
    /**
     * Set by the first notifyRewardInner call, so later reward triggers only log.
     */
    private final AtomicBoolean rewardCalled = new AtomicBoolean(false);
    /**
     * Exposure wall time in ms. It stays 0 until onRenderExposed runs, which blocks the close-time
     * reward in onRenderClosed.
     */
    private long exposureTime;
    /**
     * Request id for reporting. It is set on load, refreshed at exposure, and used for the click
     * and reward entities.
     */
    private String hitID;
    /**
     * Minimum ms from exposure to close for a close to grant the reward: 30000 unless the config
     * overrides it.
     */
    private long exposureTimeCheck = 1000 * 30;


    public CAdDataTTRenderOneImage(BaseAdRequestConfig adRequestConfig, AdCallBack<CAdVideoData> adCallBackBase) {
        super(null, adRequestConfig, adCallBackBase);

        int renderV2Timer = AdConfigData.getInstance().getConfig().renderV2Timer;

        // A positive renderV2Timer is read as seconds, so 5 becomes 5000 ms. Zero or a negative
        // value keeps 30000. The 1000L multiplier makes the product a long, so a large value
        // cannot overflow int.
        if (renderV2Timer > 0) {
            exposureTimeCheck = renderV2Timer * 1000L;
        }
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public boolean isAdEntityValid() {
        // Only checks that an ad is present. destroy clears adEntity, so an ad that has been
        // closed no longer counts as valid.
        return adEntity != null;
    }

    @Override
    public void loadAd() {
        // Fails at once, without any SDK request, when config or its posId is missing.
        if (config == null || config.getPosId() == null) {
            adCallBackBase.onAdFail("TT render config is invalid");
            return;
        }
        ALog.d("adSdk render tt start load posId:" + config.getPosId() + ",adType:" + config.getAdType());
        // Asks for one feed ad sized to the full screen, with the JSON from getMediaExtra
        // attached. The result arrives on the FeedAdListener below.
        TTAdSdk.getAdManager().createAdNative(AdSdkV2.instance().getApplication()).loadFeedAd(new AdSlot.Builder().setCodeId(config.getPosId())
                .setSupportDeepLink(true)
                .setAdCount(1)//需要广告的数量
                // 声明期望的广告图片尺寸：屏幕宽 * 屏幕高
                .setImageAcceptedSize(Ui.getScreenWidth(), Ui.getScreenHeight())
                .setMediaExtra(getMediaExtra()).build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                ALog.d("adSdk render tt onError " + code + "@" + message);
                adCallBackBase.onAdFail("TT render onError:" + code + "@" + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // Null when the list is empty, holds only null entries, or is a single null entry.
                TTFeedAd ttFeedAd = getMaxPriceAd(list);
                if (ttFeedAd == null) {
                    adCallBackBase.onAdFail("TT render no valid ad");
                    return;
                }
                adEntity = ttFeedAd;
                hitID = getRequestId();
                // The media-extra price is divided by 100 before DoubleUtil.getDoubleByFour is
                // applied, so a price of 1234 becomes 12.34.
                config.setEcpm(DoubleUtil.getDoubleByFour(getPrice(ttFeedAd) / 100D));
                config.setHid(hitID);
                ALog.d("adSdk render tt load success posId:" + config.getPosId()
                        + ",ecpm:" + config.getCoefEcpm() + ",title:" + ttFeedAd.getTitle());
                adCallBackBase.onAdLoad(CAdDataTTRenderOneImage.this);
            }
        });
    }

    /**
     * Returns the first ad with the strictly highest price. Ties keep the earlier ad and null
     * entries are skipped. A one-element list is returned as it is, without a price check.
     */
    private TTFeedAd getMaxPriceAd(List<TTFeedAd> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        if (list.size() == 1) {
            return list.get(0);
        }
        TTFeedAd select = null;
        for (TTFeedAd ttFeedAd : list) {
            if (ttFeedAd != null && (select == null || getPrice(ttFeedAd) > getPrice(select))) {
                select = ttFeedAd;
            }
        }
        return select;
    }

    /**
     * Reads "price" from the ad's media extra map. A missing, non-numeric or unreadable value
     * gives 0, so when every price is 0 getMaxPriceAd picks the first non-null ad.
     */
    private int getPrice(TTFeedAd ttFeedAd) {
        try {
            if (ttFeedAd != null && ttFeedAd.getMediaExtraInfo() != null) {
                Object price = ttFeedAd.getMediaExtraInfo().get("price");
                if (price instanceof Number) {
                    // intValue truncates a fractional price, so 12.9 becomes 12.
                    return ((Number) price).intValue();
                }
            }
        } catch (Exception e) {
            ALog.d("adSdk render tt get price error " + e.getMessage());
        }
        return 0;
    }

    /**
     * The user fields are added only when a UserProperty exists. A JSONException stops the
     * remaining puts, but the fields added so far are still returned.
     */
    private String getMediaExtra() {
        JSONObject jsonObject = new JSONObject();
        UserProperty userProperty = AdSdkV2.instance().getUserProperty();
        try {
            jsonObject.put("appId", AdSdkV2.instance().getAppId());
            jsonObject.put("adId", config.getAdid());
            jsonObject.put("posId", config.getPosId());
            jsonObject.put("adType", config.getAdType());
            jsonObject.put("os", "android");
            jsonObject.put("ip", AdConfigData.getInstance().getConfig().ip);
            if (userProperty != null) {
                jsonObject.put("userId", userProperty.getUserid());
                jsonObject.put("deviceId", userProperty.getDevice_id());
                jsonObject.put("channel", userProperty.getActiveChannel());
                jsonObject.put("imei", userProperty.getImei());
                jsonObject.put("oaid", userProperty.getOaid());
            }
        } catch (JSONException e) {
            ALog.d("adSdk render tt media extra error " + e.getMessage());
        }
        return jsonObject.toString();
    }

    @Override
    public void showAd(Fragment fragment) {
        // A null fragment, or one with no activity, is ignored and gets no callback.
        if (fragment != null && fragment.getActivity() != null) {
            showAd(fragment.getActivity());
        }
    }

    @Override
    public void showAd(Activity activity) {
        // With no activity or no ad, the caller still receives skipped and then close, so its flow
        // ends without a show.
        if (activity == null || !isAdEntityValid()) {
            rewardVideoAdListener.onSkipped();
            rewardVideoAdListener.onAdClose();
            return;
        }
        // The screen gets this instance through a weak reference, so that reference alone does not
        // keep the ad object alive.
        TTFullScreenImageActivity.setRenderAd(new WeakReference<>(this));
        activity.startActivity(new Intent(activity, TTFullScreenImageActivity.class));
    }

    @Override
    public String getTitle() {
        if (adEntity == null) return "";
        return adEntity.getTitle();
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    public TTFeedAd getNativeAdData() {
        return adEntity;
    }

    /**
     * On first exposure it records the time and refreshes hitID from request_id, then reports the
     * show. After delayLaMs it posts to the main looper so RenderAdCacheManager can check whether
     * to load more ads.
     */
    public void onRenderExposed() {
        if (!exposedCalled.compareAndSet(false, true)) return;
        exposureTime = System.currentTimeMillis();
        hitID = getRequestId();
        rewardVideoAdListener.onAdShowV2(null, hitID, true);
        new Handler(Looper.getMainLooper()).postDelayed(() -> RenderAdCacheManager.getInstance().checkCacheNeedLoad(CacheEventType.exposure), AdConfigData.getInstance().getConfig().delayLaMs);
    }

    /**
     * Uses whatever hitID was set at load or exposure.
     */
    public void onRenderClicked() {
        rewardVideoAdListener.onAdClick(new AdInfoEntity(hitID));
    }

    /**
     * An install counts as a reward trigger, and rewardCalled still limits the ad to one reward
     * overall.
     */
    public void onRenderInstalled() {
        rewardVideoAdListener.onInstalled(null);
        notifyRewardInner(hitID, "onInstalled");
    }

    public void onRenderClosed() {
        // Grants the reward on close only after an exposure, if enough time has passed since it and
        // no reward was given yet. The reward goes out before onAdClose.
        if (exposureTime > 0 && System.currentTimeMillis() - exposureTime > exposureTimeCheck && !rewardCalled.get()) {
            notifyRewardInner(hitID, "onRenderClosed usTime>" + exposureTimeCheck);
        }
        rewardVideoAdListener.onAdClose();
        // Releases the native ad and clears adEntity after the close is reported, so this instance
        // cannot be shown again.
        destroy();
    }

    public void onRenderError(String error) {
        ALog.d("adSdk render tt error:" + error);
        // Reports skipped only; no close callback is sent from here.
        rewardVideoAdListener.onSkipped();
    }

    /**
     * Public reward trigger tagged "time". It is ignored if a reward was already given.
     */
    public void notifyReward() {
        notifyRewardInner(hitID, "time");
    }

    private void notifyRewardInner(String hitID, String from) {
        ALog.d("adSdk render tt notifyReward reason:" + from);
        if (rewardCalled.compareAndSet(false, true)) {
            // A null argument falls back to the hitID field.
            rewardVideoAdListener.onReward(new AdInfoEntity((hitID == null ? this.hitID : hitID)));
        }
    }

    private String getRequestId() {
        try {
            if (adEntity != null && adEntity.getMediaExtraInfo() != null) {
                Object requestId = adEntity.getMediaExtraInfo().get("request_id");
                if (requestId != null) {
                    return String.valueOf(requestId);
                }
            }
        } catch (Exception e) {
            ALog.d("adSdk render tt get request_id error " + e.getMessage());
        }
        // Without a request_id the id from load stays. At load the fallback id is the current ms
        // time followed by posId with no separator. Time 1000 and posId "p1" give "1000p1".
        return hitID != null ? hitID : System.currentTimeMillis() + "" + config.getPosId();
    }

    @Override
    public void destroy() {
        // A destroy failure is logged and swallowed, and adEntity is cleared either way.
        if (adEntity != null) {
            try {
                adEntity.destroy();
            } catch (Exception e) {
                ALog.d("adSdk render tt destroy error " + e.getMessage());
            }
        }
        adEntity = null;
    }

}
