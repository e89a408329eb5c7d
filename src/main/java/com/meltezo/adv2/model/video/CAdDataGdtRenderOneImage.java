/*
 * Loads one GDT native unified ad and offers it as a reward video that GdtFullScreenImageActivity
 * displays. loadAd keeps the valid ad with the highest eCPM, writes its eCPM and hid into the
 * request config, attaches server-side verification options, and reports onAdLoad. showAd hands
 * this object to the activity through a WeakReference and starts it. The public onRender* methods
 * turn display events into calls on rewardVideoAdListener. The exposedCalled and rewardCalled
 * flags let exposure and reward each be reported at most once. hitID is the id shared by the show,
 * click and reward callbacks.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.adv2.model.cache.render.RenderAdCacheManager;
import com.meltezo.adv2.ui.GdtFullScreenImageActivity;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class CAdDataGdtRenderOneImage extends CAdVideoBase<NativeUnifiedADData> {

    private Activity activity;
    /**
     * rewardCalled is shared by every reward trigger (timer, install, video completion, close), so
     * whichever fires first wins.
     */
    private final AtomicBoolean exposedCalled = new AtomicBoolean(false);
    private final AtomicBoolean rewardCalled = new AtomicBoolean(false);
    private long exposureTime;
    /**
     * Replaced in the constructor by renderV2Timer seconds; for example 15 becomes 15000 ms.
     */
    private long exposureTimeCheck = 30000; //曝光超过该时长后关闭时补发奖励
    private String hitID;

    public CAdDataGdtRenderOneImage(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> cb) {
        super(null, config, cb);
        this.activity = activity;
        int timer = AdConfigData.getInstance().getConfig().renderV2Timer;
        // Multiplying by 1000L does the arithmetic in long, so a large timer does not overflow
        // int.
        if (timer > 0) this.exposureTimeCheck = timer * 1000L;
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public boolean isAdEntityValid() {
        return adEntity != null && adEntity.isValid();
    }

    @Override
    public void loadAd() {
        // Without an activity the SDK cannot be created, so the load fails at once.
        if (activity == null) {
            adCallBackBase.onAdFail("GDT render activity is null");
            return;
        }
        if (config != null && config.getPosId() != null) {
            ALog.d("adSdk render gdt start load posId:" + config.getPosId() + ",adType:" + config.getAdType());
            // A new NativeUnifiedAD is made on each call and asked for a single ad; exactly one of
            // onAdLoad or onAdFail follows.
            new NativeUnifiedAD(activity, config.getPosId(), new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    // This is a provisional id made of the current millis followed by posId, e.g.
                    // 1000 and "p1" give "1000p1"; a request_id found below replaces it.
                    hitID = System.currentTimeMillis() + config.getPosId();
                    NativeUnifiedADData valid = getMaxEcpmValidAd(list);
                    if (valid == null) {
                        adCallBackBase.onAdFail("GDT render no valid ad");
                    } else {
                        adEntity = valid;
                        try {
                            // A null extra map or a non-String request_id throws, which is caught
                            // and logged, and the provisional id is kept.
                            Object req = adEntity.getExtraInfo().get("request_id");
                            if (req != null) hitID = (String) req;
                        } catch (Exception e) {
                            ALog.d("adSdk 获取gdt id err");
                        }
                        // The raw eCPM is divided by 100 and passed through getDoubleByFour, e.g.
                        // 1234 becomes 12.34.
                        config.setEcpm(DoubleUtil.getDoubleByFour(valid.getECPM() / 100.0));
                        config.setHid(hitID);
                        // This must run after setEcpm, because the custom data reads
                        // config.getCoefEcpm().
                        initRewardOptions(valid);
                        ALog.d("adSdk render gdt load success posId:" + config.getPosId() + ",ecpm:" + config.getCoefEcpm() + ",title:" + valid.getTitle());
                        adCallBackBase.onAdLoad(CAdDataGdtRenderOneImage.this);
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    String error = adError == null ? "unknown" : (adError.getErrorCode() + "@" + adError.getErrorMsg());
                    ALog.d("adSdk render gdt onNoAD " + error);
                    adCallBackBase.onAdFail("GDT render onNoAD:" + error);
                }
            }).loadData(1);
        } else {
            adCallBackBase.onAdFail("GDT render config is invalid");
        }
    }

    /**
     * Null and invalid entries are skipped and the first ad wins a tie; a null or empty list, or
     * one with no valid ad, returns null.
     */
    private NativeUnifiedADData getMaxEcpmValidAd(List<NativeUnifiedADData> list) {
        NativeUnifiedADData result = null;
        if (list != null && !list.isEmpty()) {
            for (NativeUnifiedADData ad : list) {
                if (ad != null && ad.isValid() && (result == null || ad.getECPM() > result.getECPM())) {
                    result = ad;
                }
            }
        }
        return result;
    }

    private void initRewardOptions(NativeUnifiedADData ad) {
        if (ad == null) return;
        UserProperty userProperty = AdSdkV2.instance().getUserProperty();
        // With no user property the verification user id is an empty string.
        String userId = userProperty == null ? "" : String.valueOf(userProperty.getUserid());
        ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder()
                .setUserId(userId)
                .setCustomData(getCustomData(userProperty));
        ad.setServerSideVerificationOptions(builder.build());
    }

    private String getTransId(Map<String, Object> extra) {
        if (extra == null) return hitID;
        Object transId = extra.get("transId");
        return transId == null ? hitID : String.valueOf(transId);
    }

    /**
     * On a JSONException the partly built object is still returned as a string.
     */
    private String getCustomData(UserProperty userProperty) {
        JSONObject object = new JSONObject();
        try {
            object.put("appId", AdSdkV2.instance().getAppId());
            object.put("adId", config.getAdid());
            object.put("posId", config.getPosId());
            object.put("adType", config.getAdType());
            object.put("os", "android");
            object.put("ecpm", config.getCoefEcpm());
            object.put("ip", AdConfigData.getInstance().getConfig().ip);
            if (userProperty != null) {
                object.put("userId", userProperty.getUserid());
                object.put("deviceId", userProperty.getDevice_id());
                object.put("channel", userProperty.getActiveChannel());
                object.put("imei", userProperty.getImei());
                object.put("oaid", userProperty.getOaid());
            }
        } catch (JSONException e) {
            ALog.d("adSdk render gdt reward extra error " + e.getMessage());
        }
        return object.toString();
    }

    @Override
    public void showAd(Fragment fragment) {
        // A null or detached fragment does nothing, and no listener callback is sent.
        if (fragment != null && fragment.getActivity() != null) {
            showAd(fragment.getActivity());
        }
    }

    @Override
    public void showAd(Activity activity) {
        // An ad that cannot be shown is reported as skipped and then closed, so the caller's flow
        // still ends.
        if (activity == null || !isAdEntityValid()) {
            rewardVideoAdListener.onSkipped();
            rewardVideoAdListener.onAdClose();
        } else {
            this.activity = activity;
            // The ad is handed over through a static setter as a WeakReference before the activity
            // starts.
            GdtFullScreenImageActivity.setRenderAd(new WeakReference<>(this));
            activity.startActivity(new Intent(activity, GdtFullScreenImageActivity.class));
        }
    }

    @Override
    public String getTitle() {
        return adEntity == null ? "" : adEntity.getTitle();
    }

    public NativeUnifiedADData getNativeAdData() {
        return adEntity;
    }

    //展示时算是曝光回调
    public void onRenderExposed() {
        // Only the first call records exposureTime, which onRenderClosed needs before it can grant
        // a close-time reward.
        if (exposedCalled.compareAndSet(false, true)) {
            exposureTime = System.currentTimeMillis();
            hitID = getRequestId();
            rewardVideoAdListener.onAdShowV2(null, hitID, true);
            // The cache refill check is posted to the main looper after delayLaMs, so it runs
            // after the exposure callback.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                RenderAdCacheManager.getInstance().checkCacheNeedLoad(CacheEventType.exposure);
            }, AdConfigData.getInstance().getConfig().delayLaMs);
        }
    }

    public void onRenderClicked() {
        rewardVideoAdListener.onAdClick(new AdInfoEntity(hitID));
    }

    public void onRenderStatusChanged() {
        // Only when getAppStatus() returns 1 is the install reported and the reward granted.
        if (adEntity != null && adEntity.getAppStatus() == 1) {
            rewardVideoAdListener.onInstalled(null);
            notifyRewardInner(hitID, "onInstalled");
        }
    }

    public void onRenderVideoComplete() {
        rewardVideoAdListener.onVideoComplete();
        notifyRewardInner(hitID, "onVideoComplete");
    }

    public void onRenderClosed() {
        // Closing grants the reward only after an exposure and more than exposureTimeCheck ms since
        // it, and only if no reward was given yet.
        if (exposureTime > 0 && (System.currentTimeMillis() - exposureTime > exposureTimeCheck) && !rewardCalled.get()) {
            // With exposureTimeCheck 30000, a close 31000 ms after exposure grants the reward, but
            // a close after exactly 30000 ms does not.
            notifyRewardInner(hitID, "onRenderClosed usTime>" + exposureTimeCheck);
        }
        // The close is reported after any reward, then destroy clears adEntity, so isAdEntityValid
        // is false from then on.
        rewardVideoAdListener.onAdClose();
        destroy();
    }

    public void onRenderError(String error) {
        ALog.d("adSdk render gdt error:" + error);
        // An error reports only a skip; no close callback or destroy follows here.
        rewardVideoAdListener.onSkipped();
    }

    public void notifyReward() {
        // This is the timer path; it shares the once-only guard with the other triggers.
        notifyRewardInner(hitID, "time");
    }

    private void notifyRewardInner(String hitID, String tips) {
        ALog.d("adSdk render gdt notifyReward reason:" + tips);
        // Later triggers are only logged; the reward carries the given hitID, or the field value
        // when it is null.
        if (rewardCalled.compareAndSet(false, true)) {
            rewardVideoAdListener.onReward(new AdInfoEntity(hitID == null ? this.hitID : hitID));
        }
    }

    /**
     * Returns the ad's request_id if present, else the id from load, else a new millis plus posId
     * id.
     */
    private String getRequestId() {
        try {
            if (adEntity != null && adEntity.getExtraInfo() != null) {
                Object req = adEntity.getExtraInfo().get("request_id");
                if (req != null) {
                    return String.valueOf(req);
                }
            }
        } catch (Exception e) {
            ALog.d("adSdk render gdt get request_id error " + e.getMessage());
        }
        // Without a request_id the id from load stays, so show, click and reward match the load hid.
        return hitID != null ? hitID : "" + System.currentTimeMillis() + config.getPosId();
    }

    public void resume() {
        // This forwards to the SDK ad only while it has not been destroyed.
        if (adEntity != null) adEntity.resume();
    }

    @Override
    public void destroy() {
        // The ad and activity are both cleared, so the next showAd must supply a new activity and
        // fails the validity check until reloaded.
        if (adEntity != null) adEntity.destroy();
        adEntity = null;
        activity = null;
    }

    @Override
    public int getRenderType() {
        return 1;
    }
}
