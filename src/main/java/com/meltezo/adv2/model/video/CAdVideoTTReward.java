/*
 * Requests a rewarded video through the TTAdSdk API, shows it, and turns its playback, reward,
 * click, download and install callbacks into reports and calls on rewardVideoAdListener. loadAd
 * builds an AdSlot from config and the current user properties and starts the request. A loaded ad
 * is kept in adEntity before adCallBackBase.onAdLoad is called, so showAd(Activity) can only run
 * after a successful load. When install mode is on at load time, an interaction listener is
 * registered with the ad manager; it posts downloaded-but-not-installed apps to a handler shared
 * by all instances, and destroy unregisters it. hitID is set at exposure and ties the click,
 * close, reward, download and install reports to one showing.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adv2.AdSdkUtils;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.baidu.BaiduReportService;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.glob.PickAdManager;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.MixRewardAdCacheManager;
import com.meltezo.adv2.model.task.InstallModeUtils;
import com.meltezo.adv2.tt.TTAdListService;
import com.meltezo.adv2.utils.RewardTipUtil;
import com.meltezo.base.sdk.BuildConfigBase;
import com.meltezo.base.sdk.ad.api.AdType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.meltezo.base.sdk.ad.model.ApkEntity;
import com.meltezo.base.sdk.util.Ui;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CAdVideoTTReward extends CAdVideoBase<TTRewardVideoAd> {
    private static final String tag = "CAdVideoTTReward";
    /**
     * Static, so every instance shares one handler; it is assigned in loadAd and stays null until
     * the first load.
     */
    private static StaticHandler handler;
    /**
     * Set at exposure and subtracted at close to get how long the video was on screen, in
     * milliseconds.
     */
    private long exposureTime;
    /**
     * Null until onAdShow runs, so anything reported before exposure carries no id.
     */
    private String hitID;
    /**
     * Passed unchanged to onAdShowV2; it stays empty unless setShowReason is called before the ad
     * is shown.
     */
    private String showReason = "";
    /**
     * Decided once in loadAd. It controls whether the interaction listener is registered and
     * unregistered, and whether onInstalled is forwarded.
     */
    private boolean isStartInstallMode = false;

    public CAdVideoTTReward(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBackBase) {
        super(null, config, adCallBackBase);
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public void loadAd() {
        // The flag is only ever raised, never cleared, so destroy's unregister always matches the
        // register done here.
        if (InstallModeUtils.isStartCsj()) {
            isStartInstallMode = true;
        }
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = ttAdManager.createAdNative(AdSdkV2.instance().getApplication());
        // Assigned before the listener is registered, so a type-101 event never finds the handler
        // unset.
        handler = StaticHandler.getInstance();
        if (isStartInstallMode) {
            ttAdManager.register(listener);
        }
        ttAdNative.loadRewardVideoAd(getAdSlotRewardVideoAd(config.getPosId()), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The failure is reported to the caller first; the error-code check below only
                // decides whether an extra report is sent.
                adCallBackBase.onAdFail("adSdk " + config.getAdType() + "@msg" + code + msg);
                if (AdConfigData.getInstance().getConfig().ttErrCodeUpd != null && AdConfigData.getInstance().getConfig().ttErrCodeUpd.size() > 0) {
                    boolean isUp = false;
                    for (Long errCode : AdConfigData.getInstance().getConfig().ttErrCodeUpd) {
                        // Prefix match on decimal text: code 40018 matches a configured 400
                        // because "40018" starts with "400". However many entries match, only one
                        // report is sent.
                        if (("" + code).startsWith("" + errCode)) {
                            isUp = true;
                        }
                    }
                    if (isUp) {
                        hitInfo("tt_er_up", false, "errCode @" + code + "@ " + msg);
                    }
                }
                ALog.d("adSdk loadRewardVideoAdFail " + config.getAdType() + "@msg:" + code + msg);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                hit("req_success_sdk", false);
                // Duplicates are filtered only when isReatMove is 1. A rejected ad is never stored
                // in adEntity, and the caller gets onAdFail.
                if (AdConfigData.getInstance().getConfig().isReatMove == 1 && TTAdListService.isTTRepeat(ttRewardVideoAd, config)) {
                    ALog.d("adSdk " + config.getAdType() + "@msg 重复广告过滤");
                    adCallBackBase.onAdFail("adSdk " + config.getAdType() + "@msg 重复广告过滤");
                    return;
                }
                // Stored before onAdLoad because the caller may call showAd from inside that
                // callback.
                adEntity = ttRewardVideoAd;
                adCallBackBase.onAdLoad(CAdVideoTTReward.this);
            }

            // Cache callbacks are ignored, so the load is reported before the video file is
            // cached.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    /**
     * Called by the ad manager for every ad event while registered, not only for this ad's events;
     * only type 101 is handled.
     */
    private final TTAdInteractionListener listener = new TTAdInteractionListener() {
        @Override
        public void onAdEvent(int type, Map map) {
            ALog.d(tag, "onAdEvent type:" + type + " map:" + map);
            // 101: 应用已下载未安装
            if (type == 101) {
                // A map value of an unexpected type throws ClassCastException during the casts. It
                // is caught and logged, so nothing is posted or reported for that event.
                try {
                    ApkEntity apkEntity = new ApkEntity();
                    apkEntity.appName = (String) map.get("app_name");
                    apkEntity.apkFrom = ApkEntity.ApkFrom.CSJ;

                    apkEntity.pkgName = (String) map.get("package_name");
                    apkEntity.hitIndex = hitID;

                    String downloadUrl = (String) map.get("app_icon_url");
                    Integer eventId = (Integer) map.get("event_id");
                    String packageName = (String) map.get("package_name");
                    String eventToken = (String) map.get("event_token");
                    String csjAppName = (String) map.get("app_name");
                    ApkEntity.CsjObj csjObj = new ApkEntity.CsjObj(downloadUrl, eventId, packageName, eventToken, csjAppName);
                    apkEntity.csjObj = csjObj;
                    // Message code 1 carries an ApkEntity. Code 2, sent after a download finishes,
                    // carries the listener instead, so the shared handler tells the two apart by
                    // code.
                    Message msg = handler.obtainMessage(1, apkEntity);
                    handler.sendMessage(msg);
                    hitDownloadAbout("download_not_install", true, apkEntity.appName, hitID);
                } catch (Exception e) {
                    ALog.e(tag, "onAdEvent error: " + e.getMessage());
                }
            }
        }
    };

    private AdSlot getAdSlotRewardVideoAd(String adId) {
        int adType = config.getAdType();
        // Shortens long ad types to their leading digits before comparing with
        // AdType.TT_REWARD_TEMPLATE. For example, 1234567 becomes 12345 here and then 1234 below,
        // and 123456 becomes 1234.
        if (adType > 100000) adType /= 100;
        if (adType > 10000) adType /= 10;
        JSONObject jsonObject = new JSONObject();
        UserProperty property = AdSdkV2.instance().getUserProperty();
        // Without user properties the media extra is sent as an empty JSON object. If a put
        // throws, the fields written so far are kept.
        if (property != null) {
            try {
                jsonObject.put("appId", AdSdkV2.instance().getAppId());
                jsonObject.put("userId", property.getUserid());
                jsonObject.put("deviceId", property.getDevice_id());
                jsonObject.put("adId", config.getAdid());
                jsonObject.put("os", "android");
                jsonObject.put("channel", property.getActiveChannel());
                jsonObject.put("ecpm", config.getCoefEcpm());
                jsonObject.put("ip", AdConfigData.getInstance().getConfig().ip);
                jsonObject.put("imei", property.getImei());
                jsonObject.put("oaid", property.getOaid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AdSlot.Builder builder;
        // The template slot omits setImageAcceptedSize; only the other branch passes the screen
        // size.
        if (adType == AdType.TT_REWARD_TEMPLATE) {
            builder = new AdSlot.Builder()
                    .setCodeId(adId) // 广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setUserID(BuildConfigBase.USER_ID) // 用户id,代表唯一用户
                    .setOrientation(1) // 竖屏

                    .setMediaExtra(jsonObject.toString()); // 用来透传广告数据
            // When sequencing is on, the configured prime ad-slot id and the current value of the
            // shared request counter are attached to the request.
            if (AdConfigData.getInstance().getConfig().ttSeqFlag == 1) {
                builder.setPrimeRit("" + AdConfigData.getInstance().getConfig().primeRit);
                builder.setAdloadSeq(AdCacheManagerV2.getInstance().reqNum.get());
            }
        } else {
            builder = new AdSlot.Builder()
                    .setCodeId(adId) // 广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setImageAcceptedSize(Ui.getScreenWidth(), Ui.getScreenHeight())
                    .setUserID(BuildConfigBase.USER_ID) // 用户id,代表唯一用户
                    .setOrientation(1) // 竖屏

                    .setMediaExtra(jsonObject.toString()); // 用来透传广告数据
            if (AdConfigData.getInstance().getConfig().ttSeqFlag == 1) {
                Long primeRit = AdConfigData.getInstance().getConfig().primeRit;
                builder.setPrimeRit("" + primeRit);
                builder.setAdloadSeq(AdCacheManagerV2.getInstance().reqNum.get());
                ALog.d("adSdk tt AdloadSeq is " + AdCacheManagerV2.getInstance().reqNum.get() + " primeRite:" + primeRit);
            }
        }
        return builder.build();
    }

    @Override
    public void showAd(Fragment fragment) {
        // Does nothing when the fragment is null or detached from its activity; no failure is
        // reported.
        if (fragment != null && fragment.getActivity() != null)
            showAd(fragment.getActivity());
    }

    /**
     * 展示广告
     */
    @Override
    public void showAd(Activity activity) {
        // adEntity must be set by a successful load. Both listeners are attached before
        // showRewardVideoAd, so no early event is missed.
        adEntity.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                // A fallback id made of the current time followed by posId. The SDK request id
                // replaces it when getTTReqId succeeds, and an exception keeps the fallback.
                hitID = System.currentTimeMillis() + config.getPosId();
                try {
                    hitID = AdSdkUtils.getTTReqId(adEntity);
                } catch (Exception e) {
                }
                // The tip shown here is cancelled in onAdClose.
                RewardTipUtil.getInstance().show();
                exposureTime = System.currentTimeMillis();
                ALog.d("adSdk **** 视频曝光: " + config.getAdType());
                rewardVideoAdListener.onAdShowV2(showReason, hitID, true);
                // The Handler is bound to the calling thread's looper. After delayLaMs
                // milliseconds it asks the cache manager to preload, tagged as triggered by
                // exposure.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.exposure);
                    }
                }, AdConfigData.getInstance().getConfig().delayLaMs);
            }

            @Override
            public void onAdVideoBarClick() {
                if (rewardVideoAdListener != null) {
                    AdInfoEntity entity = new AdInfoEntity(hitID);
                    rewardVideoAdListener.onAdClick(entity);
                }
                hitClick("click", false, hitID);
                // Download-finished and installed reports are sent only after this flag is raised
                // by a click.
                isClick = true;
            }

            @Override
            public void onAdClose() {
                RewardTipUtil.getInstance().cancel();
                hitVideoClose("close", false, System.currentTimeMillis() - exposureTime, hitID);
                rewardVideoAdListener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                rewardVideoAdListener.onVideoComplete();
            }

            @Override
            public void onVideoError() {
                ALog.d("adSdk AdType " + "onVideoError");
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // Uses the exposure id, or the SDK request id if the reward arrives before
                // onAdShow has set one. Any exception leaves the defaults in place.
                String trid = hitID;
                String errMsg = "";
                try {
                    RewardBundleModel rewardBundleModel = new RewardBundleModel(extraInfo);
                    if (TextUtils.isEmpty(trid))
                        trid = AdSdkUtils.getTTReqId(adEntity);
                    errMsg = rewardBundleModel.getServerErrorMsg();
                } catch (Exception e) {
                }
                AdInfoEntity adInfoEntity = new AdInfoEntity(trid);
                // Only an invalid reward with ttEr set to 1 changes state. The ecpm is forced to
                // 1, the message gains the ecpm values before and after, cached entries for this
                // network are cleared, and later picks skip this network the configured number of
                // times. The reward is forwarded in every case.
                if (!isRewardValid && AdConfigData.getInstance().getConfig().ttEr == 1) {
                    double oldEcpm = config.getCoefEcpm();
                    config.setEcpm(1d);
                    errMsg += " ," + oldEcpm + "-" + config.getCoefEcpm();
                    adInfoEntity.rewardInvalid = true;
                    adInfoEntity.rewardInvalidMsg = errMsg;
                    //清理cache
                    MixRewardAdCacheManager.tryClearCacheByAdType("csj");
                    int exposureCount = AdConfigData.getInstance().getConfig().sCsjExposureCount;
                    ALog.d("adSdk **** 穿山甲奖励无效: " + config.getAdType() + ",msg:" + errMsg + ",sCsjExposureCount:" + exposureCount);
                    if (exposureCount > 0) {
                        PickAdManager.getInstance().setSkipCsjAdNum(AdConfigData.getInstance().getConfig().sCsjExposureCount);
                    }
                }
                rewardVideoAdListener.onReward(adInfoEntity);
            }

            @Override
            public void onSkippedVideo() {
                rewardVideoAdListener.onSkipped();
                hit("skip", false);
            }

            // Left empty; rewards are delivered only through onRewardArrived.
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
            }
        });
        adEntity.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Progress callbacks repeat during a download, and this one-shot flag makes sure
                // the start is reported once.
                if (!isStartDownLoad) {
                    hit("download", true);
                    isStartDownLoad = true;
                    if (rewardVideoAdListener != null)
                        rewardVideoAdListener.onDownloadStart();
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                // Not guarded, so every failure callback produces its own report.
                hit("download_failed", true);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                ALog.d(tag, "onDownloadFinished: " + fileName + " " + appName + " isClick:" + isClick + " isDownloadFinish:" + isDownloadFinish + " " + totalBytes);
                // Counted only for a clicked ad and only the first time. Message code 2 then hands
                // the listener to the shared handler.
                if (isClick && !isDownloadFinish) {
                    isDownloadFinish = true;
                    hitDownloadAbout("download_finish", true, appName, hitID);
                    if (rewardVideoAdListener != null)
                        rewardVideoAdListener.onDownloadFinished();
                    Message msg = handler.obtainMessage(2, rewardVideoAdListener);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                ALog.d(tag, "onInstalled: " + fileName + " " + appName + " isClick:" + isClick + " isInstallFinish:" + isInstallFinish);
                if (isClick && !isInstallFinish) {
                    isInstallFinish = true;
                    hitDownloadAbout("install_finished", true, appName, hitID);
                    // Forwarded to the listener only in install mode; the report above is sent
                    // either way.
                    if (rewardVideoAdListener != null && isStartInstallMode) {
                        ApkEntity apkEntity = new ApkEntity();
                        apkEntity.appName = appName;
                        apkEntity.apkFrom = ApkEntity.ApkFrom.CSJ;
                        apkEntity.hitIndex = hitID;
                        rewardVideoAdListener.onInstalled(apkEntity);
                    }
                }
            }
        });
        adEntity.showRewardVideoAd(activity);
        // The exposure report is queued right after the show request, not when onAdShow fires.
        BaiduReportService.getInstance().addExposeToBaidu(1, this);
    }

    @Override
    public void showAd(Activity activity, AdCallBack adCallBack) {
        // A null adEntity, for example after a failed or filtered load, is reported through the
        // given callback instead of being dereferenced.
        if (this.adEntity != null) {
            showAd(activity);
            return;
        }
        if (adCallBack != null) {
            adCallBack.onAdFail("广告已经移除");
        }
    }

    public void setShowReason(String showReason) {
        this.showReason = showReason;
    }

    @Override
    public int getRenderType() {
        // Always 1 for this class.
        return 1;
    }

    @Override
    public void destroy() {
        // The install listener registered in loadAd is released with the ad, so a destroyed ad
        // no longer handles install events.
        if (isStartInstallMode) {
            TTAdSdk.getAdManager().unregister(listener);
        }
        super.destroy();
    }
}
