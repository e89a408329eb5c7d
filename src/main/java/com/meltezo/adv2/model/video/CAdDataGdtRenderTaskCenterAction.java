/*
 * Loads up to two native ads through the GDT NativeUnifiedAD SDK, keeps the valid ones sorted by
 * ECPM, and makes the highest one the adEntity, while getEcpm reports the sum over all valid ads.
 * loadAd must run first: its listener fills nativeAdDataList, creates hitID, writes ecpm and hid
 * into config, attaches reward options to every kept ad and then calls onAdLoad. showAd hands this
 * object by weak reference to TaskCenterGdtActionActivity. The public on* methods and notifyReward
 * report exposure, click, app status, task and close events. Each event sends a hit every time,
 * while three AtomicBoolean flags pass the first show, click and reward to the upper listener only
 * once.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.mid.MidHitService;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.adv2.model.cache.render.RenderAdCacheManager;
import com.meltezo.adv2.ui.TaskCenterGdtActionActivity;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.meltezo.base.sdk.log.DLog;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯优量汇自渲染任务类。
 *
 * <p>加载两条自渲染数据，过滤出有效广告，取ecpm最高的作为主广告；
 * 曝光、点击、状态变化、任务完成和关闭时回调上层。
 */
public class CAdDataGdtRenderTaskCenterAction extends CAdVideoBase<NativeUnifiedADData> {

    /** task_action 值：无任务 */
    public static final String TASK_ACTION_NONE = "0";
    /** task_action 值：下载 */
    public static final String TASK_ACTION_DOWNLOAD = "1";
    /** task_action 值：安装 */
    public static final String TASK_ACTION_INSTALL = "2";
    /** navigation_action 值：跳转下载 */
    public static final String NAVIGATION_ACTION_NAVIGATE = "NAVIGATE";

    /**
     * Task action values for which isTaskActionView returns true; the match is exact string
     * equality, so "03" or " 3" do not match.
     */
    private static final String[] ACTION_VIEW_LIST = new String[]{"3", "8", "9", "10"};
    /**
     * Number of ads requested from the SDK per loadAd call, so nativeAdDataList never holds more
     * than this many entries after a load.
     */
    private static final int LOAD_COUNT = 2;

    /**
     * 状态变化奖励类型
     */
    public enum StatusRewardType {
        /**
         * NONE is also returned for a null ad, for an unknown task action, or when the app status
         * has not reached the required value.
         */
        NONE,
        DOWNLOAD,
        DOWNLOAD_NAV,  // 跳转下载
        INSTALL
    }

    /**
     * Holds only non-null, valid ads sorted by descending ECPM; it is replaced on each successful
     * onADLoaded and emptied by destroy.
     */
    private final List<NativeUnifiedADData> nativeAdDataList = new ArrayList<>();
    /**
     * These three flags are set once and stay set for the life of this object, so the listener's
     * show, click and reward calls happen at most once even if the SDK reports the event
     * repeatedly.
     */
    private final AtomicBoolean exposedCalled = new AtomicBoolean(false);
    private final AtomicBoolean clickedCalled = new AtomicBoolean(false);
    private final AtomicBoolean rewardCalled = new AtomicBoolean(false);

    /**
     * Set in onADLoaded as "[GdtTaskCenter]" plus a UUID with dashes removed (32 hex chars); it is
     * null until an ad loads and identifies the whole load toward the upper listener.
     */
    private String hitID;
    private Activity activity;

    public CAdDataGdtRenderTaskCenterAction(Activity activity,
                                             BaseAdRequestConfig requestConfig,
                                             AdCallBack<CAdVideoData> callBackBase) {
        // No ad entity exists yet at construction; adEntity is filled only after a successful
        // load, and the activity is kept in this class rather than passed up.
        super(null, requestConfig, callBackBase);
        this.activity = activity;
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public boolean isAdEntityValid() {
        // True as soon as any stored ad is still valid, so expiry of the top ad alone does not
        // make the object invalid while the other ad still is.
        if (nativeAdDataList.isEmpty()) {
            return false;
        }
        for (NativeUnifiedADData data : nativeAdDataList) {
            if (data != null && data.isValid()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadAd() {
        // Both failures report through onAdFail and return before any SDK object is created, so no
        // listener callback follows them.
        if (activity == null) {
            adCallBackBase.onAdFail("GDT render activity is null");
            return;
        }
        if (config == null || config.getPosId() == null) {
            adCallBackBase.onAdFail("GDT render config is invalid");
            return;
        }

        ALog.d("adSdk render gdt start load posId:" + config.getPosId()
                + ",adType:" + config.getAdType());

        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(
                activity,
                config.getPosId(),
                new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> adList) {
                        // A fresh hitID is made for every load result, even one that later fails
                        // because no valid ad remains.
                        hitID = "[GdtTaskCenter]" + UUID.randomUUID().toString().replace("-", "");
                        nativeAdDataList.clear();
                        nativeAdDataList.addAll(getValidTaskActionAds(adList));

                        // getValidTaskActionAds already sorted the list descending, so this
                        // returns the first element; with equal ECPMs the strict comparison also
                        // keeps the earlier ad.
                        NativeUnifiedADData maxAd = getMaxEcpmAd(nativeAdDataList);
                        if (maxAd == null) {
                            adCallBackBase.onAdFail("GDT render no valid task action ad");
                            return;
                        }

                        adEntity = maxAd;
                        // getEcpm sums all valid ads, so with ECPMs 1500 and 800 the stored value
                        // comes from 2300 / 100.0 = 23.0, not from the top ad alone.
                        config.setEcpm(DoubleUtil.getDoubleByFour(getEcpm()));
                        config.setHid(hitID);

                        // Reward options go on every kept ad, not only maxAd, because any of them
                        // may be shown and complete a task.
                        for (NativeUnifiedADData nativeAdData : nativeAdDataList) {
                            initRewardOptions(nativeAdData);
                        }

                        ALog.d("adSdk render gdt load success posId:" + config.getPosId()
                                + ",ecpm:" + config.getCoefEcpm()
                                + ",validCount:" + nativeAdDataList.size()
                                + ",title:" + maxAd.getTitle());

                        adCallBackBase.onAdLoad(CAdDataGdtRenderTaskCenterAction.this);
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // A null error is reported as "unknown"; otherwise the message takes the
                        // form code@message.
                        String reason = adError == null ? "unknown"
                                : adError.getErrorCode() + "@" + adError.getErrorMsg();
                        ALog.d("adSdk render gdt onNoAD " + reason);
                        adCallBackBase.onAdFail("GDT render onNoAD:" + reason);
                    }
                }
        );
        // Loading is asynchronous; results arrive only through the listener above.
        nativeUnifiedAD.loadData(LOAD_COUNT);
    }

    @Override
    public Double getEcpm() {
        // Before any load, or after destroy empties the list, the value from the base class is
        // used instead.
        if (nativeAdDataList.isEmpty()) {
            return super.getEcpm();
        }
        int ecpmInt = 0;
        for (NativeUnifiedADData data : nativeAdDataList) {
            if (data == null || !data.isValid()) {
                continue;
            }
            // Summed as int and then divided by 100.0, so 1500 + 800 gives 23.0; invalid or null
            // entries add nothing.
            ecpmInt += data.getECPM();
        }
        return ecpmInt / 100.0;
    }

    /**
     * 过滤出有效广告，按ecpm降序排列
     */
    private List<NativeUnifiedADData> getValidTaskActionAds(List<NativeUnifiedADData> adList) {
        // A null or empty SDK result yields an immutable empty list, which the caller copies into
        // nativeAdDataList.
        if (adList == null || adList.isEmpty()) {
            return Collections.emptyList();
        }
        List<NativeUnifiedADData> resultList = new ArrayList<>();
        for (NativeUnifiedADData data : adList) {
            if (data == null || !data.isValid()) {
                ALog.d("adSdk render gdt filter task action ad, null or invalid");
                continue;
            }
            resultList.add(data);
        }
        // 按ecpm降序排序
        resultList.sort(new Comparator<NativeUnifiedADData>() {
            @Override
            public int compare(NativeUnifiedADData o1, NativeUnifiedADData o2) {
                // Arguments are swapped so the highest ECPM sorts first; Integer.compare avoids
                // subtraction overflow.
                return Integer.compare(o2.getECPM(), o1.getECPM());
            }
        });
        return resultList;
    }

    /**
     * 获取ecpm最高的广告
     */
    private NativeUnifiedADData getMaxEcpmAd(List<NativeUnifiedADData> adList) {
        if (adList == null || adList.isEmpty()) {
            return null;
        }
        NativeUnifiedADData maxAd = null;
        for (NativeUnifiedADData data : adList) {
            if (data == null || !data.isValid()) {
                continue;
            }
            if (maxAd == null || data.getECPM() > maxAd.getECPM()) {
                maxAd = data;
            }
        }
        return maxAd;
    }

    private void initRewardOptions(NativeUnifiedADData data) {
        if (data == null) {
            return;
        }
        // The SDK reward callback is only logged here; the upper listener's reward comes from
        // notifyRewardInner.
        data.setRewardListener(info -> DLog.d("onReward:" + getTransId(info) + " @" + String.valueOf(info)));

        UserProperty userProperty = AdSdkV2.instance().getUserProperty();
        // Without a user property the server-side verification user id is the empty string.
        String userId = userProperty == null ? "" : String.valueOf(userProperty.getUserid());
        data.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                .setUserId(userId)
                .setCustomData(getCustomData(userProperty))
                .build());
    }

    private String getTransId(Map<String, Object> info) {
        if (info == null) {
            return hitID;
        }
        Object transId = info.get("transId");
        return transId == null ? hitID : String.valueOf(transId);
    }

    /**
     * Builds the custom data JSON passed to server-side verification; user fields are added only
     * when a user property exists.
     */
    private String getCustomData(UserProperty userProperty) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("appId", AdSdkV2.instance().getAppId());
            extra.put("adId", config.getAdid());
            extra.put("posId", config.getPosId());
            extra.put("adType", config.getAdType());
            extra.put("os", "android");
            extra.put("ecpm", config.getCoefEcpm());
            extra.put("ip", AdConfigData.getInstance().getConfig().ip);
            if (userProperty != null) {
                extra.put("userId", userProperty.getUserid());
                extra.put("deviceId", userProperty.getDevice_id());
                extra.put("channel", userProperty.getActiveChannel());
                extra.put("imei", userProperty.getImei());
                extra.put("oaid", userProperty.getOaid());
            }
        } catch (JSONException e) {
            ALog.d("adSdk render gdt reward extra error " + e.getMessage());
        }
        return extra.toString();
    }

    @Override
    public void showAd(Fragment fragment) {
        // A missing fragment or host activity returns without notifying the listener, unlike the
        // Activity overload.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        showAd(fragment.getActivity());
    }

    @Override
    public void showAd(Activity activity) {
        // When nothing can be shown the listener still receives onSkipped followed by onAdClose,
        // so the caller's show flow ends.
        if (activity == null || !isAdEntityValid()) {
            rewardVideoAdListener.onSkipped();
            rewardVideoAdListener.onAdClose();
            return;
        }
        // The passed activity replaces the one used for loading; the weak reference keeps the
        // started screen from holding this object alive.
        this.activity = activity;
        TaskCenterGdtActionActivity.startAction(activity, new WeakReference<>(this));
    }

    @Override
    public String getTitle() {
        if (adEntity == null) {
            return "";
        }
        return adEntity.getTitle();
    }

    public List<NativeUnifiedADData> getNativeAdDataList() {
        // Returns a copy, so callers cannot change the internal list, though the ad objects
        // themselves are shared.
        return new ArrayList<>(nativeAdDataList);
    }

    public String getTaskAction(NativeUnifiedADData data) {
        Object action = getExtraInfoValue(data, "task_action");
        // Only String values are accepted; a missing key or a value of another type falls back to
        // TASK_ACTION_NONE, so the result is never null.
        if (action instanceof String) {
            return (String) action;
        }
        return TASK_ACTION_NONE;
    }

    public String getTaskActionName(NativeUnifiedADData data) {
        Object name = getExtraInfoValue(data, "task_action_name");
        return name == null ? "" : String.valueOf(name).trim();
    }

    public boolean isTaskActionView(NativeUnifiedADData data) {
        String action = getTaskAction(data);
        return Arrays.stream(ACTION_VIEW_LIST).anyMatch(it -> TextUtils.equals(action, it));
    }

    // ===================== 生命周期回调 =====================

    public void onAdExposed(NativeUnifiedADData data) {
        // The exposure hit is sent on every call with the time since loadTime; only the listener
        // callback and the cache check are guarded by the flag.
        MidHitService.v2HitSubExposure(config, getAdType(),
                System.currentTimeMillis() - loadTime, isCache(),
                config.getAdPage(), hitID, getRequestId(data), true);
        if (!exposedCalled.compareAndSet(false, true)) {
            return;
        }
        // 首次曝光回调 show
        rewardVideoAdListener.onAdShowV2(null, hitID, true);
        // 曝光后延时检查渲染缓存是否需要加载
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> RenderAdCacheManager.getInstance()
                        .checkCacheNeedLoad(CacheEventType.exposure),
                AdConfigData.getInstance().getConfig().delayLaMs);
    }

    public void onAdClicked(NativeUnifiedADData data) {
        DLog.d("onAdClicked:" + getTaskAction(data));
        // The click hit carries the ad's own request id, while the upper listener receives hitID.
        String requestId = getRequestId(data);
        MidHitService.v2HitAdSubClick(config, getAdType(),
                System.currentTimeMillis() - loadTime, new AdInfoEntity(requestId));
        if (!clickedCalled.compareAndSet(false, true)) {
            return;
        }
        // 首次点击回调上层
        rewardVideoAdListener.onAdClick(new AdInfoEntity(hitID));
    }

    public void onAdStatusChanged(NativeUnifiedADData data) {
        if (data == null) {
            return;
        }
        // 下载完成、跳转下载或安装时触发激励
        switch (getRewardTypeOnStatus(data)) {
            // onDownloadFinished and onInstalled fire on every matching status change, while the
            // reward inside notifyRewardInner reaches the listener only once.
            case DOWNLOAD_NAV:
                // 跳转下载即算下载完成
                rewardVideoAdListener.onDownloadFinished();
                notifyRewardInner(getRequestId(data), "download navigate");
                break;
            case DOWNLOAD:
                rewardVideoAdListener.onDownloadFinished();
                notifyRewardInner(getRequestId(data), "download finish");
                break;
            case INSTALL:
                rewardVideoAdListener.onInstalled(null);
                notifyRewardInner(getRequestId(data), "onInstalled");
                break;
            default:
                break;
        }
    }

    public StatusRewardType getRewardTypeOnStatus(NativeUnifiedADData data) {
        if (data == null) {
            return StatusRewardType.NONE;
        }
        String taskAction = getTaskAction(data);
        // A missing navigation_action becomes the string "null" via String.valueOf and so never
        // matches NAVIGATE.
        Object action = getExtraInfoValue(data, "navigation_action");
        // taskAction cannot be null here, because getTaskAction falls back to "0", so the string
        // switch is safe to enter.
        switch (taskAction) {
            case TASK_ACTION_DOWNLOAD:
                // For task action "1" a NAVIGATE value wins before the app status is checked.
                if (NAVIGATION_ACTION_NAVIGATE.equals(String.valueOf(action))) {
                    return StatusRewardType.DOWNLOAD_NAV;
                }
                // Download counts only when getAppStatus returns 8; any other status yields NONE.
                if (8 == data.getAppStatus()) {
                    return StatusRewardType.DOWNLOAD;
                }
                break;
            case TASK_ACTION_INSTALL:
                // For task action "2" the reward type is INSTALL only when getAppStatus returns 1.
                if (1 == data.getAppStatus()) {
                    return StatusRewardType.INSTALL;
                }
                break;
            default:
                break;
        }
        return StatusRewardType.NONE;
    }

    public void onAdClosed() {
        // 回调关闭并释放广告
        rewardVideoAdListener.onAdClose();
        // destroy empties the list, so isAdEntityValid is false afterwards and a later showAd goes
        // down the skip-and-close path.
        destroy();
    }

    public void onAdError(String message) {
        DLog.d("adSdk render gdt error:" + message);
    }

    public void notifyReward(String reason) {
        notifyRewardInner(hitID, reason);
    }

    /**
     * The reason string is extended with the ad's task action and name before logging, e.g.
     * "finish,taskAction=1,taskActionName=".
     */
    public void onAdTaskCompleted(NativeUnifiedADData data, String reason) {
        notifyRewardInner(getRequestId(data),
                reason + ",taskAction=" + getTaskAction(data)
                        + ",taskActionName=" + getTaskActionName(data));
    }

    private void notifyRewardInner(String requestId, String reason) {
        DLog.d("adSdk render gdt notifyReward reason:" + reason);
        // The reward hit is sent on every call; the compareAndSet lets only the first caller, from
        // any path, fire onReward.
        MidHitService.v2HitAdSubReward(config, getAdType(),
                System.currentTimeMillis() - loadTime, new AdInfoEntity(requestId));
        if (rewardCalled.compareAndSet(false, true)) {
            rewardVideoAdListener.onReward(new AdInfoEntity(hitID));
        }
    }

    private Object getExtraInfoValue(NativeUnifiedADData data, String key) {
        try {
            // Any exception from reading extra info is logged and turned into null, so callers
            // treat it like a missing key.
            if (data == null || data.getExtraInfo() == null) {
                return null;
            }
            return data.getExtraInfo().get(key);
        } catch (Exception e) {
            ALog.d("adSdk render gdt get extra error key:" + key + ", " + e.getMessage());
            return null;
        }
    }

    private String getRequestId(NativeUnifiedADData data) {
        try {
            if (data != null && data.getExtraInfo() != null) {
                Object requestId = data.getExtraInfo().get("request_id");
                if (requestId != null) {
                    return String.valueOf(requestId);
                }
            }
        } catch (Exception e) {
            ALog.d("adSdk render gdt get request_id error " + e.getMessage());
        }
        // Fallback id is the current millis followed by posId, e.g. 5000 and "p1" give "5000p1",
        // so it differs between calls.
        return "" + System.currentTimeMillis() + config.getPosId();
    }

    @Override
    public void destroy() {
        // Every loaded ad is destroyed, not just adEntity; the once-only flags are not reset here.
        for (NativeUnifiedADData data : nativeAdDataList) {
            if (data != null) {
                data.destroy();
            }
        }
        nativeAdDataList.clear();
        adEntity = null;
        activity = null;
    }

    @Override
    public int getRenderType() {
        // Fixed render type value for this class; it does not depend on the loaded ads.
        return 1;
    }
}
