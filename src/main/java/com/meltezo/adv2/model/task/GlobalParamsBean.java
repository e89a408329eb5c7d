/*
 * Carries ad SDK parameters and control commands delivered by the server, and syncToAdConfig
 * copies the acceptable values into the shared AdConfig from AdConfigData. Most scalar fields are
 * copied only when they pass a range or sign check and differ from the current value, so a missing
 * or invalid value keeps the earlier setting. Some fields (skip rules, the app check map, the
 * render 2.0 flags) are overwritten on every sync. Changing the freshness map re-initialises
 * PickAdManager, and every sync re-initialises SkipAdManager, so those managers follow the config
 * after each call.
 */
package com.meltezo.adv2.model.task;

import android.text.TextUtils;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.glob.PickAdManager;
import com.meltezo.adv2.glob.SkipAdManager;
import com.meltezo.base.sdk.util.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局参数
 */
public class GlobalParamsBean {

    public GlobalParamsBean.ParamAdSdkConfig adSdkConfig;
    public GlobalParamsBean.ParamControlCommands adSdkControlCommands;

    /**
     * 1. 服务端不下发时, 各字段取默认值
     * 2. 服务端下发时, 字段需符合规则才同步到广告配置
     */
    public void syncToAdConfig() {
        // Without the config section nothing is touched; adSdkControlCommands is not read by this
        // method.
        if (adSdkConfig == null) return;
        AdConfig adConfig = AdConfigData.getInstance().getConfig();
        // 无效的奖励平台
        if (adSdkConfig.adInvalidRewardPlatforms != null) {
            // The config keeps the received list object itself, not a copy.
            adConfig.adInvalidRewardPlatforms = adSdkConfig.adInvalidRewardPlatforms;
        }
        // 平台限制阈值信息, 内容变化时重新初始化
        Map receivedFreshnessConfig = adSdkConfig.adFreshnessLimitExposureConfig;
        // Comparing the GsonUtils.toJson output means a freshly parsed map with the same content
        // does not trigger re-initialisation; only a missing current map or a different
        // serialisation does.
        if (receivedFreshnessConfig != null && (
                adConfig.adFreshnessLimitExposureConfig == null ||
                        !TextUtils.equals(GsonUtils.toJson(adConfig.adFreshnessLimitExposureConfig), GsonUtils.toJson(receivedFreshnessConfig)))) {
            // A new HashMap is stored so that later changes to the received map do not reach the
            // config, and PickAdManager is initialised from that stored copy.
            adConfig.adFreshnessLimitExposureConfig = new HashMap<>(receivedFreshnessConfig);
            PickAdManager.getInstance().init(adConfig.adFreshnessLimitExposureConfig);
        }

        // 同步服务端下发广告配置
        if (adSdkConfig.initNum > 0 && adSdkConfig.initNum != adConfig.initNum) {
            adConfig.initNum = adSdkConfig.initNum;
        }
        // Unlike initNum, zero is accepted here; only negative values are ignored.
        if (adSdkConfig.sCsjExposureCount >= 0 && adSdkConfig.sCsjExposureCount != adConfig.sCsjExposureCount) {
            adConfig.sCsjExposureCount = adSdkConfig.sCsjExposureCount;
        }

        if (adSdkConfig.adCacheMaxSize > 0 && adSdkConfig.adCacheMaxSize != adConfig.adCacheMaxSize) {
            adConfig.adCacheMaxSize = adSdkConfig.adCacheMaxSize;
        }
        // Percentage fields must lie in 0..100 inclusive; for example 120 or -1 is ignored and the
        // old value stays.
        if (adSdkConfig.adCacheFilterPercent >= 0 && adSdkConfig.adCacheFilterPercent <= 100 && adSdkConfig.adCacheFilterPercent != adConfig.adCacheFilterPercent) {
            adConfig.adCacheFilterPercent = adSdkConfig.adCacheFilterPercent;
        }
        if (adSdkConfig.adCacheAllocatePercent >= 0 && adSdkConfig.adCacheAllocatePercent <= 100 && adSdkConfig.adCacheAllocatePercent != adConfig.adCacheAllocatePercent) {
            adConfig.adCacheAllocatePercent = adSdkConfig.adCacheAllocatePercent;
        }
        if (adSdkConfig.adCacheLimitMinSize > 0 && adSdkConfig.adCacheLimitMinSize != adConfig.adCacheLimitMinSize) {
            adConfig.adCacheLimitMinSize = adSdkConfig.adCacheLimitMinSize;
        }
        if (adSdkConfig.adCacheLimitPercent >= 0 && adSdkConfig.adCacheLimitPercent <= 100 && adSdkConfig.adCacheLimitPercent != adConfig.adCacheLimitPercent) {
            adConfig.adCacheLimitPercent = adSdkConfig.adCacheLimitPercent;
        }

        if (adSdkConfig.uninstallRemindPlatformList != null) {
            adConfig.uninstallRemindPlatformList = adSdkConfig.uninstallRemindPlatformList;
        }

        if (adSdkConfig.percentVideoWithInsert >= 0 && adSdkConfig.percentVideoWithInsert <= 100 && adSdkConfig.percentVideoWithInsert != adConfig.percentVideoWithInsert) {
            adConfig.percentVideoWithInsert = adSdkConfig.percentVideoWithInsert;
        }
        // eCPM thresholds accept 0, so the server can lower a threshold to zero but cannot send a
        // negative one.
        if (adSdkConfig.insertMinEcpm >= 0 && adSdkConfig.insertMinEcpm != adConfig.insertMinEcpm) {
            adConfig.insertMinEcpm = adSdkConfig.insertMinEcpm;
        }
        // A null or empty strategy string keeps the previous strategy.
        if (!TextUtils.isEmpty(adSdkConfig.insertCacheStrategy) && !adSdkConfig.insertCacheStrategy.equals(adConfig.insertCacheStrategy)) {
            adConfig.insertCacheStrategy = adSdkConfig.insertCacheStrategy;
        }
        if (adSdkConfig.videoMixLoadTimeOut > 0 && adSdkConfig.videoMixLoadTimeOut != adConfig.videoMixLoadTimeOut) {
            adConfig.videoMixLoadTimeOut = adSdkConfig.videoMixLoadTimeOut;
        }
        if (adSdkConfig.minEcpmForOnlyInsert >= 0 && adSdkConfig.minEcpmForOnlyInsert != adConfig.minEcpmForOnlyInsert) {
            adConfig.minEcpmForOnlyInsert = adSdkConfig.minEcpmForOnlyInsert;
        }
        // A boolean has no range check, so the received value replaces the current one in every
        // case.
        if (adSdkConfig.enableVideoWithRender != adConfig.enableVideoWithRender) {
            adConfig.enableVideoWithRender = adSdkConfig.enableVideoWithRender;
        }
        if (adSdkConfig.renderMinEcpm >= 0 && adSdkConfig.renderMinEcpm != adConfig.renderMinEcpm) {
            adConfig.renderMinEcpm = adSdkConfig.renderMinEcpm;
        }
        if (adSdkConfig.notRecoverLossAd >= 0 && adSdkConfig.notRecoverLossAd != adConfig.notRecoverLossAd) {
            adConfig.notRecoverLossAd = adSdkConfig.notRecoverLossAd;
        }

        // 跳过曝光规则
        adConfig.skipExposureRuleEnable = adSdkConfig.skipExposureRuleEnable;
        // Skip settings are overwritten on each sync, with negative counts and eCPM clamped to 0
        // (for example -3 becomes 0); skipPlatforms may become null.
        adConfig.skipCount = Math.max(adSdkConfig.skipCount, 0);
        adConfig.skipPlatforms = adSdkConfig.skipPlatforms;
        adConfig.skipEcpm = Math.max(adSdkConfig.skipEcpm, 0);
        SkipAdManager.getInstance().init(adConfig.skipExposureRuleEnable,
                adConfig.skipCount, adConfig.skipPlatforms, adConfig.skipEcpm);

        // This map is rebuilt on every sync, so a missing map clears earlier entries instead of
        // keeping them.
        if (adSdkConfig.appCheckListOnExposure == null) {
            adConfig.appCheckListOnExposure = new HashMap<>();
        } else {
            adConfig.appCheckListOnExposure = new HashMap<>(adSdkConfig.appCheckListOnExposure);
        }

        // 下发渲染2.0配置
        adConfig.renderV2FullClick = adSdkConfig.renderV2FullClick; //视频是否支持全屏点击
        // Only the timer and the click reduce time need a positive value; the two flags around
        // them are copied unconditionally.
        if (adSdkConfig.renderV2Timer > 0) {
            adConfig.renderV2Timer = adSdkConfig.renderV2Timer; //曝光多少秒后可发放奖励
        }
        adConfig.renderV2ShowClose = adSdkConfig.renderV2ShowClose; //视频播放完成后右上角显示关闭
        if (adSdkConfig.renderV2ClickReduceTime > 0) {
            adConfig.renderV2ClickReduceTime = adSdkConfig.renderV2ClickReduceTime;
        }

        // 没有下发数值设置默认20s
        if (adSdkConfig.renderTaskCenterActionRewardTimer > 0) {
            adConfig.renderTaskCenterActionRewardTimer = adSdkConfig.renderTaskCenterActionRewardTimer; //任务中心累计积分奖励时间
        } else {
            // Unlike most fields this resets an earlier value: a sync with 30 followed by one with
            // 0 leaves 20, not 30.
            adConfig.renderTaskCenterActionRewardTimer = 20;
        }
        // Both repay flags are copied whenever they differ, which makes them unconditional.
        if (adSdkConfig.renderTaskCenterActionRewardTimerRepay != adConfig.renderTaskCenterActionRewardTimerRepay) {
            adConfig.renderTaskCenterActionRewardTimerRepay = adSdkConfig.renderTaskCenterActionRewardTimerRepay;//任务中心累计积分奖励补弹
        }
        if (adSdkConfig.renderTaskCenterActionRewardClickRepay != adConfig.renderTaskCenterActionRewardClickRepay) {
            adConfig.renderTaskCenterActionRewardClickRepay = adSdkConfig.renderTaskCenterActionRewardClickRepay;//任务中心累计积分奖励点击补弹
        }
        // 下发任务中心二段激励视频配置
        if (adSdkConfig.secondStageIncentiveConf != null) {
            adConfig.secondStageIncentiveConf = adSdkConfig.secondStageIncentiveConf;
        }

        // 下发任务中心第3个视频配置
        if (adSdkConfig.renderTaskCenterNo3Timer > 0) {
            adConfig.renderTaskCenterNo3Timer = adSdkConfig.renderTaskCenterNo3Timer;
        }
        if (adSdkConfig.renderTaskCenterNo3ReduceTime > 0) {
            adConfig.renderTaskCenterNo3ReduceTime = adSdkConfig.renderTaskCenterNo3ReduceTime;
        }
        if (adSdkConfig.renderTaskCenterNo3PositionCoef != null) {
            adConfig.renderTaskCenterNo3PositionCoef = adSdkConfig.renderTaskCenterNo3PositionCoef;
        }

        if (adSdkConfig.renderTaskCenterNo3MaxCount > 0) {
            adConfig.renderTaskCenterNo3MaxCount = adSdkConfig.renderTaskCenterNo3MaxCount;
        }
        if (adSdkConfig.renderTaskCenterNo3ReadTime > 0) {
            adConfig.renderTaskCenterNo3ReadTime = adSdkConfig.renderTaskCenterNo3ReadTime;
        }
    }

    /**
     * Supplies the fields read by syncToAdConfig through BaseAdConfigEntity and adds a list of
     * strategy ids.
     */
    public static class ParamAdSdkConfig extends BaseAdConfigEntity {
        /**
         * 策略id列表
         */
        public List<Integer> strategyIds;
    }

    public static class ParamControlCommands {
        /**
         * 指令: 强制刷新广告配置
         */
        public boolean needRefreshAdConfig;
    }
}
