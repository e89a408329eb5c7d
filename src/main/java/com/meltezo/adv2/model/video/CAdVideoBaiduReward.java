/*
 * Loads and shows a rewarded video through the Baidu Mobads SDK, and passes its callbacks on to
 * the shared listener and load callback from CAdVideoBase. loadAd builds the SDK ad with a
 * listener, attaches user and request data, and starts the request. The load callback hears of
 * success only once the video download finishes and the ad reports ready. showAd then plays it,
 * optionally with a two-stage reward setup from the remote config. During playback, onAdShow fixes
 * the hitID and exposure time that the click, close and reward callbacks later reuse.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.RewardVideoRewardInfo;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.baidu.BaiduReportService;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.adv2.utils.RewardTipUtil;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CAdVideoBaiduReward extends CAdVideoBase<RewardVideoAd> {

    /**
     * Replaced on each loadAd call; the listener callbacks read this field, so a second load
     * changes the ad they query for request_id and readiness.
     */
    private RewardVideoAd mRewardVideoAd;
    /**
     * Epoch ms of the latest onAdShow; onAdClose subtracts it from the close time to get the
     * effective play time passed to hitVideoClose.
     */
    private long exposureTime;
    private String hitID;
    /**
     * Empty until setShowReason is called; passed unchanged as the show reason in onAdShowV2.
     */
    private String showReason = "";

    public CAdVideoBaiduReward(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> uiThreadCallback) {
        // The activity is not kept and the entity starts null; adEntity is assigned only in
        // onVideoDownloadSuccess, so showAd(Activity, AdCallBack) fails until then.
        super(null, config, uiThreadCallback);
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public boolean isAdEntityValid() {
        // Stricter than the base check: the SDK ad must also report isReady, so an entity stored
        // by a download that finished not-ready still counts as invalid.
        return adEntity != null && adEntity.isReady();
    }

    @Override
    public void loadAd() {
        RewardVideoAd.RewardVideoAdListener listener = new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onAdShow() {
                RewardTipUtil.show();
                // This fallback id is used only if the request_id lookup throws or finds none.
                // Clicks, close and exposure all report the hitID set here, so events from one
                // showing share an id.
                hitID = System.currentTimeMillis() + config.getPosId();
                try {
                    // A ClassCastException from this cast lands in the catch below and keeps the
                    // timestamp-based fallback id.
                    String requestId = (String) mRewardVideoAd.getAdDataForKey("request_id");
                    if (requestId != null) hitID = requestId;
                    ALog.d("adSdk 获取 百度 requestId 为"+hitID);
                } catch (Exception e) {
                }
                // 激励视频曝光回调
                exposureTime = System.currentTimeMillis();
                ALog.d("adSdk baidu 视频曝光: "+config.getAdType());
                rewardVideoAdListener.onAdShowV2(showReason,hitID,true);
                // 预加载
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdCacheManagerV2.startExpToLoad(CacheEventType.exposure);
                    }
                }, AdConfigData.getInstance().getConfig().delayLaMs);
            }

            @Override
            public void onAdClick() {
                // Passes null as the click entity; the base listener hands it unchanged to
                // MidHitService and to the inner listener.
                rewardVideoAdListener.onAdClick(null);
                hitClick("click",false,hitID);
                isClick = true;
            }

            @Override
            public void onAdClose(float progress) {
                RewardTipUtil.getInstance().cancel();
                // 视频关闭回调
                hitVideoClose("close",false,System.currentTimeMillis()-exposureTime,hitID);
                // Goes through the base listener, which reports a close or a skip depending on
                // whether onRewardVerify delivered a reward first.
                rewardVideoAdListener.onAdClose();
                ALog.d("adSdk baidu onAdClose");
            }

            @Override
            public void onAdFailed(String msg) {
                // 广告 加载失败回调
                adCallBackBase.onAdFail("adSdk bdAdType:" + config.getAdType() + "@msg:" + msg);
                ALog.d("adSdk baidu onAdFailed:"+hitID+"+"+ config.getAdType()+"@msg:" + msg);
            }

            @Override
            public void onVideoDownloadSuccess() {
                // 视频 下载成功回调
                adEntity = mRewardVideoAd;
                if (mRewardVideoAd.isReady()) {
                    adCallBackBase.onAdLoad(CAdVideoBaiduReward.this);
                    ALog.d("adSdk baidu onVideoDownloadSuccess");
                } else if (!mRewardVideoAd.isReady()) {
                    ALog.d("adSdk baidu onVideoDownloadSuccess isReady false");
                    // 广告未就绪时按加载失败处理
                    adCallBackBase.onAdFail("adSdk bdAdType:" + config.getAdType() + "@msg: isReady false");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                // 视频 下载失败回调
                ALog.d("adSdk baidu onVideoDownloadFailed:" + hitID + "+" + config.getAdType());
                adCallBackBase.onAdFail("adSdk bdAdType:" + config.getAdType() + "@msg: video download failed");
            }

            @Override
            public void playCompletion() {
                // 视频 完成回调
                rewardVideoAdListener.onVideoComplete();
            }

            @Override
            public void onAdLoaded() {
                // 视频物料加载成功的回调
                ALog.d("adSdk baidu onAdLoaded");
            }

            @Override
            public void onAdSkip(float progress) {
                // 视频跳过回调
                ALog.d("adSdk baidu onAdSkip");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, java.util.Map<String, java.lang.Object> map) {
                ALog.d("adSdk baidu onRewardVerify " + config.getAdType() + ",map:" + map);
                // A failed verification returns before onReward, so the base listener's hasReward
                // stays unset and the later close is reported as a skip.
                if (!rewardVerify) {
                    ALog.d("adSdk baidu onRewardVerify false " + config.getAdType());
                    return;
                }
                // Carries the hitID from onAdShow, so the reward report uses the same id as the
                // exposure and click.
                AdInfoEntity adInfoEntity =new AdInfoEntity(hitID);
                if (map != null) {
                    try {
                        // reward_type is copied as text when present; a missing key leaves
                        // rewardType as the constructor set it, and a present null value sets it
                        // to null.
                        if (map.containsKey("reward_type")) {
                            Object rewardType = map.get("reward_type");
                            adInfoEntity.rewardType = rewardType!=null?rewardType.toString():null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                rewardVideoAdListener.onReward(adInfoEntity);
            }
        };
        // Built from the application context, so the SDK ad does not hold the activity passed to
        // this class's constructor.
        mRewardVideoAd = new RewardVideoAd(AdSdkV2.instance().getApplication(), config.getPosId(), listener, false);
        // 配置下载弹窗
        int bdDownP = AdConfigData.getInstance().getConfig().bdDownP;
        mRewardVideoAd.setDownloadAppConfirmPolicy(bdDownP);
        // 设置用户ID,激励视频透传能力
        mRewardVideoAd.setUserId(AdSdkV2.instance().getUserProperty() == null ? "" : "" + AdSdkV2.instance().getUserProperty().getUserid());
        // 向百度传参
        JSONObject json = new JSONObject();
        // Extra info is filled only when a user property exists; otherwise the SDK receives the
        // empty object "{}" as extra info.
        UserProperty userProperty = AdSdkV2.instance().getUserProperty();
        if (userProperty != null) {
            try {
                json.put("appId", AdSdkV2.instance().getAppId());
                json.put("userId", userProperty.getUserid());
                json.put("deviceId", userProperty.getDevice_id());
                json.put("adId", config.getAdid());
                json.put("os", "android");
                json.put("channel", userProperty.getActiveChannel());
                json.put("ecpm", config.getCoefEcpm());
                json.put("ip",  AdConfigData.getInstance().getConfig().ip);
                json.put("imei", userProperty.getImei());
                json.put("oaid", userProperty.getOaid());
            } catch (JSONException e) {
                // If a put throws, keys added before it are kept and the partial object is still
                // sent. The two load branches below differ only in whether request parameters from
                // BaiduReportService are set first.
                e.printStackTrace();
            }
        }

        // 设置RequestParameters，可选
        RequestParameters requestParameters = BaiduReportService.getInstance().getReqParam();
        // 设置额外流量扶持信息等非必填
        mRewardVideoAd.setExtraInfo(json.toString());
        // 根据设置的RequestParameters发起广告请求
        if (requestParameters == null) {
            // 不接收任何形式的标准定向信息
            mRewardVideoAd.load();
        } else {
            // 设置标准定向信息
            mRewardVideoAd.setRequestParameters(requestParameters);
            // 联网请求物料
            mRewardVideoAd.load();
        }
    }

    @Override
    public void showAd(Fragment fragment) {
        // A null fragment, or one not attached to an activity, is ignored without any callback.
        if (fragment != null&&fragment.getActivity()!=null) {
            showAd(fragment.getActivity());
        }
    }

    @Override
    public void showAd(Activity activity, AdCallBack uiThreadCallback) {
        // adEntity is null before a successful download and after destroy; the caller then learns
        // of it only through the failure message, and only if it passed a callback.
        if (adEntity != null) {
            showAd(activity);
        }else {
            if (uiThreadCallback != null){
                uiThreadCallback.onAdFail("广告已经移除");
            }
        }
    }

    @Override
    public void showAd(Activity activity) {
        ALog.d("adSdk showAd 百度开始播放 ");
        // Null only when loadAd has never run on this object.
        if (mRewardVideoAd != null) {
            try {
                AdConfig adConfig = AdConfigData.getInstance().getConfig();
                // Two-stage reward info is set only when the config and its
                // secondStageIncentiveConf exist and are enabled; otherwise no reward info is set
                // here.
                if (adConfig!=null&&adConfig.secondStageIncentiveConf!=null&&adConfig.secondStageIncentiveConf.isEnable()){
                    RewardVideoRewardInfo.Builder builder = new RewardVideoRewardInfo.Builder()
                            .setRewardType(adConfig.secondStageIncentiveConf.rewardType)
                            .setBasicReward(String.valueOf(adConfig.secondStageIncentiveConf.basicRewardNum))
                            .setBasicUnit(adConfig.secondStageIncentiveConf.basicUnit)
                            .setAdvancedReward(String.valueOf(adConfig.secondStageIncentiveConf.advancedRewardNum))
                            .setAdvancedUnit(adConfig.secondStageIncentiveConf.advancedUnit);
                    // The multiple is sent only for rewardType 2; other types get the basic and
                    // advanced amounts and units only.
                    if (adConfig.secondStageIncentiveConf.rewardType==2){
                        builder.setMultiple(String.valueOf(adConfig.secondStageIncentiveConf.multiple));
                    }
                    RewardVideoRewardInfo rewardInfo= builder
                            .create();
                    ALog.d("adSdk 百度开始播放:二段激励-开2：" + rewardInfo.getTwoStageRewardInfo());
                    mRewardVideoAd.setRewardInfo(rewardInfo);
                }else {
                    ALog.d("adSdk 百度开始播放:二段激励-关");
                }
                ALog.d("adSdk 百度开始播放 " + mRewardVideoAd.isReady());
                mRewardVideoAd.show();
                ALog.d("adSdk 百度播放结束 ");
                // Runs only if show() returned without throwing; any exception here is only
                // logged, so the caller gets no failure callback.
                BaiduReportService.getInstance().addExposeToBaidu(2, CAdVideoBaiduReward.this);
            } catch (Exception e) {
                ALog.d("adSdk 百度错误 " + e.getMessage());
            }
        }else {
            ALog.d("adSdk showAd 百度播放错误 ");
        }
    }

    /**
     * Must be called before the ad shows, because onAdShow reads the field at exposure time.
     */
    public void setShowReason(String adShowReason) {
        this.showReason=adShowReason;
    }

    @Override   //百度
    public int getRenderType() {
        return 1;
    }
}
