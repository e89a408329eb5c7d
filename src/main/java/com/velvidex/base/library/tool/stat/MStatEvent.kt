/*
 * Collects the event-name strings that stat calls use as keys, grouped by the comment headers into
 * startup, heartbeat, ad, level, logging, API, login, page, refusal, click, error, info and
 * comment categories. Three nested objects, BusinessAction, LoginAction and AdAction, hold the
 * action names for the business-launch, login and ad-install flows. Every member is a compile-time
 * String const, so Kotlin inlines the value at each use. Renaming a constant changes no output,
 * but editing a string changes the name every caller passes on.
 */
package com.velvidex.base.library.tool.stat

object MStatEvent {
    //-------------------  用户启动  ---------------------
    const val APP_ENTRY = "AppEntry"              // 应用入口
    /**
     * Values keep their exact casing. Most are PascalCase, but some later ones are camelCase or
     * snake_case, so compare strings exactly.
     */
    const val APP_FOREGROUND = "AppForeground"      // 返回游戏
    const val APP_BACKGROUND = "AppBackground"      // 切入后台
    const val APP_USE = "AppUse"                  //APP使用情况

    // ----------------  用户心跳  ------------------
    const val OPEN_APP = "OpenApp";               // 打开App
    const val OPEN_GAME = "OpenGamePage";         // 进入游戏
    const val OPEN_A = "OpenAPage";               // 进入A页面

    // ----------------  进程心跳  ------------------
    const val OPEN_SPLASH_AD = "OpenSplashAd";     // 显示开屏广告

    //  ----------------  广告解析  ------------------
    const val AD_DATA = "AdData";                 // 广告上报

    // ----------------  关卡事件  ------------------
    const val LEVEL_PASS = "LevelPass";           // 过关事件
    /**
     * These two start lowercase, unlike LEVEL_PASS, although they share the level-event group.
     */
    const val TIME_GO_COMMENT = "timeGoComment"; //    过关事件用于定时触发评论
    const val VIRTUAL_GO_COMMENT = "virtualGoComment"; // 内部过关触发评论

    // ----------------  日志埋点  ------------------
    const val APP_DATA = "AppData";               // APP日志
    const val AD_LOAD_STATISTICS = "AdLoadStatistics";  // 广告加载
    const val REPLAY_PROOF = "ReplayProof";       // 录屏证据
    const val ENTER_STEP = "EnterStep";           // 加入步骤
    const val AD_LOAD_STEP = "AdLoadStep";        // 广告加载步骤

    // ----------------  Api日志  ------------------
    const val HTTP_REQUEST = "HttpRequest";       // 网络请求
    /**
     * The value is "ParserError", not a form of the constant's name, so a search by constant name
     * and a search by value find different things.
     */
    const val HTTP_PARSE_ERROR = "ParserError";   // 解析错误
    /**
     * Likewise, JS_FUNCTION carries the value "JsCallNative".
     */
    const val JS_FUNCTION = "JsCallNative";       // JS调安卓方法
    const val OTHER_ERROR = "OtherError";         // 其他错误

    // ----------------  登陆业务  ------------------
    const val LOGIN_EVENT = "LoginEvent";          // 登陆
    const val BUSINESS_EVENT = "BusinessEvent";    // 开始业务
    const val JS_STAT = "JsStat";                  // JS上报数据

    // ----------------  打开页面  ------------------
    const val ENTER_LOGIN = "OpenLoginPage";       // 页面展示，请求微信登录

    // ----------------  拒绝事件  ------------------
    const val REFUSE_SPLASH_LOAD = "refuseSplashLoad";// 拒绝加载开屏广告
    const val REFUSE_ENTER_GAME = "refuseEnterGame";  // 拒绝进入游戏

    // ----------------  点击事件  ------------------
    const val CLICK_EVENT = "ClickEvent";          // 点击事件
    const val APP_CLICK = "AppClick";              // APP点击行为

    // ----------------  异常事件  ------------------
    const val APP_PERFORMANCE = "AppPerformance"; // 应用异常
    const val EMULATOR_CHECK = "EmulatorCheck"; // 模拟器检测
    const val WECHAT_INSTALL_CHECK = "WechatInstallCheck"; // 微信安装检测

    // ----------------  获取信息  ------------------
    const val GAME_LOAD_OVER = "GameLoadOver";       // 游戏加载完成
    const val GET_OAID_FAILED = "GetOaidFailed";          // 获取OAID异常
    const val GET_ANDROID_ID_FAILED = "GetAndroidIdFailed";// 获取AndroidId异常

    // ----------------  页面交互  ------------------
    const val APP_PAGE_VIEW = "AppPageView";      // APP页面操作
    /**
     * APM and APM_CRASH hold bare lowercase words ("apm", "crash") rather than PascalCase names.
     */
    const val APM = "apm";
    const val APM_CRASH = "crash";

    const val APP_ACTION = "appAction";

    //----------------------------  应用通知  ----------------------------
    const val APP_NOTIFICATION = "appNotification";

    /**
     * These four GoComment values, together with TIME_GO_COMMENT and VIRTUAL_GO_COMMENT above,
     * share the GoComment suffix but sit in two separate groups.
     */
    const val CLICK_GO_COMMENT = "clickGoComment"; //点击评论
    const val POP_GO_COMMENT = "popGoComment"; //弹出评论
    const val REQ_GO_COMMENT = "reqGoComment"; //请求评论
    const val RESULT_GO_COMMENT = "resultGoComment"; // 评论结果

    /**
     * Constants here are reached as MStatEvent.BusinessAction.X, so the same constant name could
     * appear in another nested object without clashing.
     */
    object BusinessAction {
        //----------------------------  唤起微信业务  ----------------------------
        const val START_WECHAT_BUSINESS = "StartWechatBusiness"; // 唤起微信
        const val WECHAT_BUSINESS_CANCEL = "WechatBusinessCancel"; // 业务取消
        const val WECHAT_BUSINESS_SUCCESS = "WechatBusinessSuccess"; // 业务成功
        const val WECHAT_BUSINESS_FAILED = "WechatBusinessFailed"; // 业务失败
        const val WECHAT_VERSION_LOW = "WechatVersionLow"; // 微信版本过低
    }
    object LoginAction {
        //----------------------------  微信登陆  ----------------------------
        const val CLICK_WECHAT_LOGIN = "ClickWechatLogin"; // 点击微信登陆
        /**
         * Per its comment this marks the moment before the WeChat API call.
         * START_WECHAT_LOGIN_FAILED covers a failed launch, while the three WECHAT_LOGIN_* values
         * below mark the API callback outcomes.
         */
        const val START_WECHAT_LOGIN = "StartWechatLogin"; // 唤起微信-before wechat api
        const val START_WECHAT_LOGIN_FAILED = "StartWechatLoginFailed"; // 唤起微信失败
        const val WECHAT_LOGIN_CANCEL = "WechatLoginCancel"; // 微信API回调取消
        const val WECHAT_LOGIN_SUCCESS = "WechatLoginSuccess"; // 微信API回调成功
        const val WECHAT_LOGIN_FAILED = "WechatLoginFailed"; // 微信API回调失败
        /**
         * The value starts with "WechatLoginFailed", so a prefix match on that string also catches
         * this event.
         */
        const val WECHAT_TOKEN_EMPTY = "WechatLoginFailedTokenEmpty"; // 微信token为null
        const val WECHAT_NOT_INSTALLED = "WechatNotInstalled"; // 未安装微信
        const val CLICK_GUEST_LOGIN = "ClickGuestLogin"; // 游客登录
    }

    /**
     * AdAction values are snake_case, unlike those of the other two nested objects.
     */
    object AdAction {
        const val INSTALL_BY_USER = "install_by_user";
        const val OPEN_APP_FINISH = "open_app_finish";
    }


    /**
     * The constants from here on belong to the outer object again and are reached as MStatEvent.X.
     */
    const val CALL_RESTART = "callRestart";

    const val SYNC_SERVER_TIME = "syncServerTime"; // 同步服务器时间

    const val PHONE_INFO = "phoneInfo"; // 手机信息

    const val INSTALL_APP_LIST = "installAppList"; // 安装应用

    const val REPORT_ADB_MODE = "reportAdbMode"; // 上报ADB模式

    const val LOCK_STATUS = "lockStatus"; // 锁屏状态

    const val WEB_ACTION = "webAction"; // webView事件

    /**
     * "wxIsInstalled" and WECHAT_INSTALL_CHECK's "WechatInstallCheck" are separate keys despite
     * their similar meaning.
     */
    const val WX_IS_INSTALLED = "wxIsInstalled"; // 微信是否安装

}
