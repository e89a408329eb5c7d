/*
 * Base class of AdConfig with public config fields and defaults for cache sizing, insert and
 * render ecpm thresholds, exposure-skip rules and reward-video task-center timers. The only logic
 * is SecondStageIncentiveConf.isEnable. It decides whether a second-stage reward config is
 * complete enough to use, from its reward type, amounts, units and multiplier.
 */
package com.meltezo.adv2.model.task;

import android.text.TextUtils;

import com.meltezo.base.sdk.ad.model.BaseEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseAdConfigEntity extends BaseEntity {

    /**
     * Null unless assigned; there is no empty-map default.
     */
    public Map<String,Integer> adFreshnessLimitExposureConfig;

    /**
     * Null unless assigned; callers need a null check before calling isEnable.
     */
    public SecondStageIncentiveConf secondStageIncentiveConf;

    public int initNum = 8;
    public int sCsjExposureCount =  0;

    /**
     * The cache size limit and the limit minimum base both default to 200, and both percentage
     * fields after the filter percent default to 0.
     */
    public int adCacheMaxSize = 200; // 单个广告位最大缓存数量
    public int adCacheFilterPercent = 50; // 初始化缓存广告的比例
    public int adCacheAllocatePercent = 0; // 分截流策略
    public int adCacheLimitMinSize = 200; // 分截流最小基数
    public int adCacheLimitPercent = 0; // 分截流比例

    // 卸载提醒渠道
    public List<String> uninstallRemindPlatformList=new ArrayList<>();

    public int percentVideoWithInsert = 0;
    public int insertMinEcpm = 0;
    /**
     * Default strategy string is "cacheOnly"; the field is a free string, so nothing here limits
     * which values it may hold.
     */
    public String insertCacheStrategy = "cacheOnly";


    public boolean enableVideoWithRender = false;

    public int renderMinEcpm = 0;

    /*
     * 视频混插超时时间，单位毫秒
     * */
    public int videoMixLoadTimeOut = 4000;

    /*
    * 视频和全屏都存在，全屏的secetionEcpm 小于这个值，则不展示全屏广告
    * */
    public int minEcpmForOnlyInsert;

    public int notRecoverLossAd = 0;

    //屏蔽包名字段
    public Map<String, String> appCheckListOnExposure;

    //"ruleEnable":true, //开关
    @SerializedName("ruleEnable")
    public boolean skipExposureRuleEnable = false;

    //"skipCount":5, //失败允许次数
    public int skipCount = 0;

    //"skipEcpm":900, //跳过的最小ecpm值
    public int skipEcpm = 0;

    // 对应的平台
    public String skipPlatforms;

    /**
     * Null by default, unlike uninstallRemindPlatformList, which starts as an empty list.
     */
    public List<Double> renderTaskCenterNo3PositionCoef;

    /*新激励视频样式*/
    public boolean renderV2FullClick=false;
    //广告露出时长,单位s
    public int renderV2Timer = 30;
    //广告用户看完，是否显示右上角关闭tips
    public boolean renderV2ShowClose=false;
    //上述测试组 虚线+文案 显示倒计时时长
    public int renderV2ClickReduceTime=5;

    /*
    *激励视频任务中心视频激励样式
     */
    public static final int DEFAULT_RENDER_TASK_CENTER_NO3_TIMER = 45;
    /*
     *激励视频任务中心奖励弹窗点击
     */
    public static final int DEFAULT_RENDER_TASK_CENTER_NO3_REDUCE_TIME = 20;
    /*
     *激励视频任务中心更多金币点击
     */
    public static final int DEFAULT_RENDER_TASK_CENTER_NO3_READ_TIME = 5;
    /*
     *激励视频任务中心奖励弹窗展示
     */
    public int renderTaskCenterActionRewardTimer = 20;
    public int renderTaskCenterActionRewardTimerRepay = 0;
    public boolean renderTaskCenterActionRewardClickRepay = false;
    public int renderTaskCenterNo3MaxCount = 5;
    /**
     * These three timers take their defaults from the constants above: 45, 20 and 5.
     */
    public int renderTaskCenterNo3Timer = DEFAULT_RENDER_TASK_CENTER_NO3_TIMER;
    public int renderTaskCenterNo3ReduceTime = DEFAULT_RENDER_TASK_CENTER_NO3_REDUCE_TIME;
    public int renderTaskCenterNo3ReadTime = DEFAULT_RENDER_TASK_CENTER_NO3_READ_TIME;
    /**
     * Null unless assigned.
     */
    public List<String> adInvalidRewardPlatforms;


    /**
     * Every field starts at 0 or null, so a freshly created instance fails isEnable.
     */
    public static class SecondStageIncentiveConf {
        /**
         * 状态
         * -1：解禁禁观看; 0:关闭; 1:激励（默认）; 2:金币翻倍(激励&翻倍)
         */
        public int rewardType;
        /**
         * 基础金币
         */
        public int basicRewardNum;
        /**
         * 进阶金币
         */
        public int advancedRewardNum;
        /**
         * 基础金币单位
         */
        public String basicUnit;
        /**
         * 进阶金币单位
         */
        public String advancedUnit;
        /**
         * 翻倍倍数
         * rewardType 为 2时起作用
         * 请保证 advancedRewardNum ＝ basicRewardNum * multiple
         */
        public int multiple;

        /**
         * Returns true only when rewardType is positive, both reward amounts are positive and both
         * units are non-empty. For rewardType 2, multiple must also be positive. E.g. type 2,
         * basic 10, advanced 20, both units set: multiple 0 gives false, multiple 2 gives true.
         */
        public boolean isEnable() {
            boolean multipleEnable = true;
            // The multiplier is checked only for rewardType 2. The advanced amount is never
            // compared with basic times multiple, so the documented equality is not enforced here.
            if (rewardType == 2 && multiple <= 0) {
                multipleEnable = false;
            }
            return rewardType > 0 && basicRewardNum > 0 && advancedRewardNum > 0
                    && !TextUtils.isEmpty(basicUnit) && !TextUtils.isEmpty(advancedUnit) && multipleEnable;
        }
    }

}
