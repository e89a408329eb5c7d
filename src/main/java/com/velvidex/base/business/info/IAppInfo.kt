/*
 * Declares the app-level facts the base layer reads through one object: build identity and
 * versions, channel and flavor, keys, lock flags, login and privacy switches, device identifiers
 * and JSON configs. Every member is a parameterless getter, so each implementation decides whether
 * a value is fixed or computed per call.
 */
package com.velvidex.base.business.info

import com.velvidex.base.business.bean.BuglyConf
import org.json.JSONObject

interface IAppInfo {
    fun applicationId(): String
    fun appId(): String
    fun companyName(): String
    fun appName(): String
    fun appVersion(): String
    fun appVersionCode(): Int
    fun adSdkVersion(): String

    fun channel(): String
    fun flavor(): String
    fun marketChannelUi(): String

    fun publicKeyG1(): String
    fun jsKeyG10(): String

    // 微信登录ID
    fun wxAppId(): String

    /**
     * Returns the same BuglyConf type that IBugly.init takes as its conf argument.
     */
    fun buglyConf(): BuglyConf

    // 是否锁了
    fun isLockOne(): Boolean

    /** 是否锁了
     * 用于A/B页面
     */
    fun isLockTwo(): Boolean
    /**
     * Sits beside isLockOne and isLockTwo with no stated link between them, so each implementation
     * defines how the three flags relate.
     */
    fun isLock(): Boolean


    /**
     * 是否显示游客登录按钮
     */
    fun showGuestLoginButton(): Boolean
    fun keFuId(): String
    fun os(): String
    fun deviceId(): String
    fun androidId(): String
    // 厂商
    fun product(): String
    fun oaid(): String

    fun isDebug(): Boolean
    /**
     * 游戏类型
     */
    fun gameType(): String

    fun group(): String

    /**
     * 是否有登陆信息
     */
    fun isLogin() : Boolean
    fun pkgId(): String
    /**
     * 是否有A页面
     * 游戏使用 A、S 入口区分。
     */
    fun containA(): Boolean

    /**
     * 获取Config
     *
     */
    fun getAppShellConfig(): JSONObject?

    /**
     * 获取JSConfig
     *
     */
    fun getJsPrams(): JSONObject?

    /**
     * 是否需要强制同意隐私政策。
     */
    fun showPrivacyConfirm(): Boolean

    fun getOppoKey(): String

    fun getOppoSecret(): String
}
