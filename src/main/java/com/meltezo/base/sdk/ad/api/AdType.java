/*
 * Integer codes for ad kinds, with names that group them by ad network, such as TT, GDT, KS and
 * BAIDU. The IntDef lets lint check that ints annotated with @AdType come from this set. Because
 * retention is SOURCE, the annotation leaves nothing at runtime, and callers only ever see plain
 * ints.
 */
package com.meltezo.base.sdk.ad.api;

import static java.lang.annotation.RetentionPolicy.SOURCE;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;

@IntDef({
        AdType.ALI_REWORD,
        AdType.ALI_INSERT,

        AdType.BAIDU_REWORD,
        AdType.BAIDU_INTERST,

        AdType.GDT_REWARD,
        AdType.GDT_FULL_SCREEN_VIDEO,
        AdType.GDT_REARD_BID,
        AdType.GDT_INSERT,
        AdType.GDT_SPLASH,
        AdType.GDT_TEMPLATE_2,
        AdType.GDT_BANNER,

        AdType.GDT_RENDER,

        AdType.KS_REWARD,
        AdType.KS_FULL,
        AdType.KS_SPLASH,
        AdType.KS_NEW_IST,
        AdType.KS_INTERSTITICAL,

        AdType.OPPO_REWORD,
        AdType.SIGMOB_REWORD,
        AdType.VIVO_REWORD,
        AdType.GROMORE_REWARD,
        AdType.TT_SPLASH,
        AdType.TT_REWARD_TEMPLATE,
        AdType.TT_TEMPLATE,
        AdType.TT_FULL_SCREEN_INSERT,
        AdType.TT_FULL_SCREEN_VIDEO,
        AdType.TT_BANNER,
        AdType.TT_RENDER_ONE_IMAGE,

        AdType.ALI_REWORD,

        AdType.AQIYI_REWORD,

        AdType.INNER_DIY_LOCK_1_REWORD,
        AdType.INNER_DIY_LOCK_1_INSERT,

        AdType.BAIDU_FULL_INSERT,
        AdType.TANX_REWARD,
        AdType.TAKU_REWARD,
        AdType.ITEM_GDT_RENDER_TASK_CENTER_ONE,
        AdType.GDT_RENDER_TASK_CENTER,
        AdType.GDT_RENDER_ONE_IMAGE,
        AdType.ITEM_TT_RENDER_TASK_CENTER_ONE,
        AdType.TT_RENDER_ONE_IMAGE,
        AdType.ITEM_KS_RENDER_TASK_CENTER_ONE,
        AdType.WRAP_RENDER_TASK_CENTER_ACTION_NO3,
        AdType.ITEM_BAIDU_RENDER_TASK_CENTER_ONE,
})
@Retention(SOURCE)
public @interface AdType {

    //4000到4100 自定义的渲染任务
    int WRAP_RENDER_TASK_CENTER_ACTION_NO3 = 4100;

    //穿山甲
    int TT_SPLASH = 1001;
    int TT_REWARD_TEMPLATE = 1015;
    int TT_TEMPLATE = 1014;

    int TT_FULL_SCREEN_INSERT = 1081;
    int TT_FULL_SCREEN_VIDEO = 1083;
    int TT_BANNER = 1067;
    int TT_RENDER_ONE_IMAGE = 1700;


    //百度
    int BAIDU_REWORD = 1099;
    int BAIDU_INTERST = 1101;
    int BAIDU_FULL_INSERT = 1289;

    //1200到1300是爱奇艺的
    int AQIYI_REWORD = 1200;

    int OPPO_REWORD = 1093;
    int SIGMOB_REWORD = 1094;
    int VIVO_REWORD = 1095;


    int TAKU_REWARD = 1400;


    //1500到1600是tanx阿里的
    int TANX_REWARD = 1500;


    //广点通
    int GDT_SPLASH = 1006;
    int GDT_INSERT = 1062;
    int GDT_REWARD = 1008;
    int GDT_TEMPLATE_2 = 1057;
    int GDT_BANNER = 1068;
    int GDT_FULL_SCREEN_VIDEO = 1084;
    int GDT_REARD_BID = 10085;
    int GDT_RENDER = 1086;

    // The GDT block 1600 to 1602 also holds ITEM_GDT_RENDER_TASK_CENTER_ONE = 1602, declared
    // further down. In the same way, 1700 and 1702 are split between TT_RENDER_ONE_IMAGE and
    // ITEM_TT_RENDER_TASK_CENTER_ONE. A new code in one of these blocks must therefore be checked
    // against the whole file, not just the nearby lines.
    int GDT_RENDER_ONE_IMAGE = 1600;
    int GDT_RENDER_TASK_CENTER = 1601;


    //快手
    int KS_NEW_IST = 1187;
    int KS_REWARD = 1018;
    int KS_FULL = 1019;
    int KS_SPLASH = 1071;
    int KS_INTERSTITICAL = 1087;


    //1900到2000是百度的
    int ITEM_BAIDU_RENDER_TASK_CENTER_ONE = 1902;
    // These ITEM_* codes sit under the Baidu range comment, but their values fall in other blocks:
    // 1602 in the 1600s, 1702 in the 1700s and 1802 in the 1800s. Only 1902 is in the 1900 to 2000
    // range.
    int ITEM_GDT_RENDER_TASK_CENTER_ONE = 1602;
    int ITEM_TT_RENDER_TASK_CENTER_ONE = 1702;
    int ITEM_KS_RENDER_TASK_CENTER_ONE = 1802;


    int ALI_REWORD = 1104;
    int ALI_INSERT = 1114;

    // 2200 lies outside every range that the comments in this file name.
    int GROMORE_REWARD = 2200;

    //1300-1400内部包使用的
    int INNER_DIY_LOCK_1_REWORD = 1301;
    int INNER_DIY_LOCK_1_INSERT = 1302;

}
