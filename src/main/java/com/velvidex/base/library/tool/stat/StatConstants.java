/*
 * Holds the string constants that label analytics reports: event names, parameter keys, two sets
 * of ad and loading action codes, and ad request type labels. Each group is an annotation type
 * whose fields are the allowed values. @StringDef with source retention lets Android lint flag a
 * String parameter or field marked with that annotation when it gets a value outside the listed
 * set. The annotations are dropped at compile time, so these checks happen only in lint, and
 * callers still pass plain strings at runtime. Receivers see the string values, never the Java
 * field names.
 */
package com.velvidex.base.library.tool.stat;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Declares no fields or methods of its own besides the nested annotation types, so it serves only
 * to group them under one name for imports.
 */
public class StatConstants {

    //事件名
    @StringDef({EventName.showSetRealPrice, EventName.AdData, EventName.AdLoad, EventName.reloadVersion, EventName.AppData})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventName {
        // Each EventName value is spelled the same as its field. Adding an event needs both a new
        // field and a new entry in the @StringDef list above, or lint rejects the new value
        // wherever @EventName is required.
        String showSetRealPrice = "showSetRealPrice";
        String AdData = "AdData"; //广告信息
        String AdLoad = "AdLoad"; //模块数据加载情况
        String reloadVersion = "reloadVersion";
        String AppData = "AppData";//应用信息
    }

    //事件key
    @StringDef({Key._channel, Key._os, Key._androidId, Key._mac, Key._imei, Key._appId, Key._oaid,
            Key._sdkVersion, Key._osVersion, Key._appVersion, Key._product, Key._network_type, Key._screen_height,
            Key._screen_width, Key._timestampClient, Key._filterRegion, Key.minus, Key._userId,
            Key._vestPackage,
            Key.extend1, Key.extend2, Key.extend3, Key.extend4,
            Key.extend5, Key.extend6, Key.extend7, Key.extend8, Key._anonymous, Key.latest_search_keyword, Key.posId, Key.source,
            Key.defaultAd, Key.pageName, Key.adType, Key.adId, Key.adPage, Key.adAction, Key.adPosition, Key.downloadAd, Key._pageUrl, Key.elementUri, Key.elementPage, Key.elementName})
    @Retention(RetentionPolicy.SOURCE)
    /**
     * 和埋点相关的所有KEY统一管理
     */
    public @interface Key {

        //////////新应用信息//////////
        public static final String _channel = "channel";
        // Fields of an annotation type are implicitly public static final, so the explicit
        // modifiers change nothing. The leading underscore in names such as _os exists only on the
        // Java side and is not part of the reported key "os".
        public static final String _os = "os";
        public static final String _androidId = "android_id";
        public static final String _mac = "mac";
        public static final String _imei = "imei";
        public static final String _oaid = "oaid";
        public static final String _sdkVersion = "sdk_version";
        public static final String _osVersion = "os_version";
        public static final String _appVersion = "app_version";
        public static final String _product = "product";
        public static final String _network_type = "network_type";
        public static final String _screen_height = "screen_height";
        public static final String _screen_width = "screen_width";
        // Most keys here are snake_case, but this value and those of _appId, _userId and
        // _filterRegion are camelCase, so code that matches keys must use the exact spelling of
        // each literal.
        public static final String _timestampClient = "timestampClient";
        public static final String _appId = "appId";
        public static final String _userId = "userId";
        // The reported key is this literal, not something derived from the field name. Editing its
        // spelling changes the key that every receiver sees.
        public static final String _vestPackage = "vest_packge";
        public static final String _filterRegion = "filterRegion";
        public static final String _anonymous = "anonymous";
        public static final String minus = "minus";
        // Unlike every other key in this group, the value starts with a dollar sign, so it is sent
        // as "$latest_search_keyword" with the sign included.
        public static final String latest_search_keyword = "$latest_search_keyword";

        //////////公共参数//////////
        public static final String extend1 = "extend1";
        public static final String extend2 = "extend2";
        public static final String extend3 = "extend3";
        public static final String extend4 = "extend4";
        public static final String extend5 = "extend5";
        public static final String extend6 = "extend6";
        public static final String extend7 = "extend7";
        public static final String extend8 = "extend8";
        //广告数据上报
        //位置index
        public static final String posId = "pos_id";
        public static final String source = "source";
        public static final String defaultAd = "default_ad";
        public static final String pageName = "page_name";
        public static final String adType = "ad_type";
        public static final String adId = "ad_id";
        public static final String adPage = "ad_page";
        public static final String adAction = "ad_action";
        public static final String adPosition = "ad_position";
        // The value does not follow the field name: downloadAd is sent as "is_download".
        public static final String downloadAd = "is_download";

        // These four page and element keys are listed in the Key @StringDef like the rest, so a
        // parameter marked with @Key accepts them.
        public static final String _pageUrl = "page_url";
        public static final String elementUri = "element_uri";
        public static final String elementPage = "element_page";
        public static final String elementName = "element_name";

    }

    //Action,存放需要上报的ation，方便管理
    @StringDef({Action.fileSize, Action.error, Action.request_error, Action.request, Action.video_end, Action.video_start, Action.open, Action.exposure, Action.click, Action.install, Action.install_finished, Action.close, Action.download, Action.skip, Action.timeover, Action.replay, Action.reward, Action.insertExposureAdFromSDK, Action.insertExposureAdFromCache, Action.videoExposureAdFromSDK, Action.videoExposureAdFromCache, Action.bannerExposureAdFromSDK, Action.bannerExposureAdFromCache, Action.splashExposureAdFromSDK, Action.splashExposureAdFromCache, Action.discardRun,Action.sigInfo,Action.lowReqRsp,Action.videoRequestCount})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
        // The constants from fileSize through lowReqRsp, plus videoRequestCount further down, are
        // the values listed in the @StringDef for Action. Lint accepts only these where @Action is
        // required.
        public static final String fileSize = "file_size";
        public static final String error = "error"; //广告播放错误
        public static final String request_error = "request_error"; //请求video原生错误
        public static final String request = "request"; //广告拉取广告
        public static final String video_end = "video_end";//视频完播
        public static final String video_start = "video_start";//开始播放广告
        public static final String open = "open"; //广告展示
        // open and exposure carry the same trailing note but have different values, so receivers
        // count them as two separate actions.
        public static final String exposure = "exposure"; //广告展示
        public static final String click = "click"; //广告点击
        public static final String install = "install"; //点击下载
        public static final String install_finished = "install_finished"; //下载安装完成。
        public static final String close = "close"; //播放广告关闭
        public static final String download = "download"; //下载了广告
        public static final String skip = "skip"; //跳过播放广告
        public static final String timeover = "timeover"; //播放广告完成
        public static final String replay = "replay";
        public static final String reward = "reward";//激励发放

        // The eight exposure values follow the pattern <kind>_exposure_ad_from_<source>. Kind is
        // one of insert, video, banner or splash, and source is "SDK" (upper case) or "cache". For
        // example, a banner shown from cache sends "banner_exposure_ad_from_cache".
        public static final String insertExposureAdFromSDK = "insert_exposure_ad_from_SDK";//插屏有SDK回来的广告展示曝光
        public static final String insertExposureAdFromCache = "insert_exposure_ad_from_cache";//插屏从缓存取出的广告展示曝光
        public static final String videoExposureAdFromSDK = "video_exposure_ad_from_SDK";//视频有SDK回来的广告展示曝光
        public static final String videoExposureAdFromCache = "video_exposure_ad_from_cache";//视频从缓存取出的广告展示曝光
        public static final String bannerExposureAdFromSDK = "banner_exposure_ad_from_SDK";//banner有SDK回来的广告展示曝光
        public static final String bannerExposureAdFromCache = "banner_exposure_ad_from_cache";//banner从缓存取出的广告展示曝光
        public static final String splashExposureAdFromSDK = "splash_exposure_ad_from_SDK";//Splash有SDK回来的广告展示曝光
        public static final String splashExposureAdFromCache = "splash_exposure_ad_from_cache";// Splash从缓存取出的广告展示曝光
        public static final String discardRun = "discard_run";//丢弃运行的线程，即超时丢弃不再处理的线程，给于统计
        public static final String sigInfo = "sigInfo";//聚合i丢单信息
        // The field name and value differ. The reported string is "low_req_dadi", so search by the
        // value when tracing what a receiver got.
        public static final String lowReqRsp = "low_req_dadi";//请求低价调用成功

        // Of the constants from here to the end, only videoRequestCount is in the Action
        // @StringDef list. The others are plain strings to lint, so passing them where @Action is
        // required gets flagged, while at runtime they are sent like any other value.
        public static final String adNoShow = "ad_noshow";
        public static final String ali_los2 = "ali_los2";
        public static final String ali_win = "ali_win";
        public static final String bd_rpt = "bd_rpt";
        public static final String bd_vd_rpt = "bd_vd_rpt";
        public static final String bidErrGv = "bidErrGv";
        public static final String bidIstReq = "bid_ist_req";
        public static final String bidIstRsp = "bid_ist_rsp";
        public static final String bidIstRspFal = "bid_ist_rsp_fal";
        public static final String bidIstRspReq = "bid_ist_rsp_req";
        public static final String bidIstSucPrice = "bid_ist_suc_price";
        public static final String bidIstTimeout = "bid_ist_time_out";
        public static final String bidIst_remove_error = "bid_ist_remove_error";
        public static final String bidReq = "bid_req";
        public static final String bidRsp = "bid_rsp";
        public static final String bidRspFal = "bid_rsp_fal";
        public static final String bidRspReq = "bid_rsp_req";
        public static final String bidSucPrice = "bid_suc_price";
        public static final String bidTimeout = "bid_time_out";
        public static final String bid_remove_error = "bid_remove_error";
        // This block is listed in roughly alphabetical order of field name, ignoring case. Keeping
        // that order makes it easier to check for an existing value before adding a new one.
        public static final String cacheLoadAgain = "cache_load_again";
        public static final String cacheLoadTimeOver = "cache_load_time_over";
        // The value keeps the capital S in "Success", so a receiver matching it must respect case.
        public static final String configCacheImageLoadFinishSuccess = "config_cache_image_load_finish_Success";
        public static final String configCacheSplashIsLoading = "config_cache_splash_is_loading";
        public static final String debugReqEnv = "debugReqEnv";
        public static final String download_failed = "download_failed";
        public static final String download_finish = "download_finish";
        public static final String download_not_install = "download_not_install";
        public static final String flIf = "flIf";
        public static final String fulCurLoadAd = "fulCurLoadAd";
        public static final String fullScreenCacheFinish = "full_screen_cache_finish";
        public static final String imageCacheFinish = "image_cache_finish";
        public static final String imageExposureAdFromCache = "image_exposure_ad_from_cache";
        public static final String imageExposureAdFromSDK = "image_exposure_ad_from_SDK";
        public static final String imageLoadFinish = "image_load_finish";
        public static final String imageLoadFinishFail = "image_load_finish_fail";
        public static final String istSuc = "istSuc";
        public static final String ks_bidf = "ks_bidf";
        public static final String ks_bidp = "ks_bidp";
        public static final String op_bidp = "op_bidp";
        public static final String oppo_play_error = "oppo_play_error";
        public static final String oppo_req = "oppo_req";
        public static final String oppo_video_error = "oppo_video_error";
        public static final String reqAdEr = "reqAdEr";
        public static final String reqSuccess = "reqSuccess";
        public static final String reqSuccessSdk = "req_success_sdk";
        public static final String requestItem = "requestItem";
        public static final String rptAd = "rptAd";
        public static final String segbidRsp = "segbid_rsp";
        public static final String sigmob_video_error = "sigmob_video_error";
        public static final String splashAdRequestFail = "splash_ad_request_fail";
        public static final String splashAdRequestSuccess = "splash_ad_request_success";
        public static final String splashAdRequestSuccessLoader = "splash_ad_request_success_loader";
        public static final String splashCacheFinish = "splash_cache_finish";
        public static final String splashLoadError = "splash_load_error";
        public static final String splashLoadFailCache = "splash_load_fail_cache";
        public static final String splashLoadFinish = "splash_load_finish";
        public static final String splashLoadNoCacheFail = "splash_load_no_cache_fail";
        public static final String splashLoadNoCacheFailLoader = "splash_load_no_cache_fail_loader";
        public static final String splashLoadNoCacheSuccess = "splash_load_no_cache_success";
        public static final String splashLoadSuccessCache = "splash_load_success_cache";
        public static final String splashLoadWait = "splash_load_wait";
        public static final String splashLoadWaitSuccess = "splash_load_wait_success";
        public static final String splashPlanFinish = "splash_plan_finish";
        public static final String splashRequestPlanCount = "splash_request_plan_count";
        public static final String splashRequestPlanFail = "splash_request_plan_fail";
        public static final String splashRequestPlanSuccess = "splash_request_plan_success";
        public static final String splashShowTime = "splash_show_time";
        public static final String tt_er_up = "tt_er_up";
        public static final String ttbidRsp = "ttbid_rsp";
        public static final String uploadPermissionConfig = "upload_permission_config";
        public static final String videoCacheFinish = "video_cache_finish";
        // This value and videoLoadFinishFail's are the same strings as V2_ACTION.video_load_finish
        // and V2_ACTION.video_load_finish_fail. A report cannot show which of the two groups it
        // came from by its value alone.
        public static final String videoLoadFinish = "video_load_finish";
        public static final String videoLoadFinishFail = "video_load_finish_fail";
        // This is the only constant in this later block that also appears in the Action @StringDef
        // list.
        public static final String videoRequestCount = "video_request_count";
        public static final String videoRequestPlanFail = "video_request_plan_fail";
        public static final String videoRequestPlanSuccess = "video_request_plan_success";
        public static final String vivoComplete = "vivo_complete";
        public static final String vivoCompleteClose = "vivo_complete_close";
        public static final String vvbidRsp = "vvbid_rsp";

    }

    @StringDef({V2_ACTION.cocos_video_request,V2_ACTION.return_game, V2_ACTION.game_request_video, V2_ACTION.video_load_finish, V2_ACTION.ad_sdk_reinit, V2_ACTION.ad_request, V2_ACTION.video_load_slow, V2_ACTION.video_load_finish_fail, V2_ACTION.gromore_sdk_init, V2_ACTION.gromore_sdk_preload, V2_ACTION.gromore_request_video, V2_ACTION.gromore_video_load,V2_ACTION.close, V2_ACTION.click, V2_ACTION.reward, V2_ACTION.skip, V2_ACTION.exposure})
    @Retention(RetentionPolicy.SOURCE)
    public @interface V2_ACTION {
        // The trailing notes on these four are repeated from the matching Action fields, and the
        // values are identical too.
        public static final String close = "close"; //播放广告关闭
        public static final String click = "click"; //广告点击
        public static final String reward = "reward";//激励发放
        public static final String skip = "skip"; //跳过播放广告
        public static final String ad_request = "ad_request";
        public static final String ad_sdk_reinit = "ad_sdk_reinit";
        public static final String video_load_finish = "video_load_finish";
        public static final String video_load_finish_fail = "video_load_finish_fail";
        // In this group, each value is spelled the same as its field name, including the
        // snake_case.
        public static final String video_load_slow = "video_load_slow";//加载卡顿启动
        public static final String exposure = "exposure";//广告展示曝光
        // The four gromore_ values share a prefix, so a receiver can group them by that prefix.
        public static final String gromore_sdk_init = "gromore_sdk_init";
        public static final String gromore_sdk_preload = "gromore_sdk_preload";
        public static final String gromore_request_video = "gromore_request_video";
        public static final String gromore_video_load = "gromore_video_load";
        // game_request_video, return_game and cocos_video_request appear only in this group and
        // have no counterpart in Action.
        public static final String game_request_video = "game_request_video";
        public static final String return_game = "return_game";
        public static final String cocos_video_request = "cocos_video_request";
    }

    @StringDef({ReqType.splash, ReqType.insertAd, ReqType.rewardVideo})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReqType {
        // ReqType values are Chinese display text rather than ASCII identifiers: splash maps to 闪屏
        // (splash screen), insertAd to 插屏 (interstitial) and rewardVideo to 激励视频 (rewarded video).
        // Anything that compares or stores them must handle the non-ASCII characters, usually as
        // UTF-8.
        public static final String splash = "闪屏";
        public static final String insertAd = "插屏";
        public static final String rewardVideo = "激励视频";
    }

}
