/*
 * Answers the IAppInfo queries from three sources: compile-time BuildConfig fields, string
 * resources, and values kept in MStore or UserStore. Most answers are fixed for the build. The
 * lock flags, device id and login state read storage on every call, so they change as soon as
 * AppCache.Lock.refresh or a login writes new values. The class is open and takes a Context for
 * resources and the content resolver.
 */
package com.velvidex.app

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.velvidex.base.R as BaseR
import com.velvidex.base.business.bean.BuglyConf
import com.velvidex.base.business.info.IAppInfo
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.business.store.UserStore
import com.velvidex.base.library.tool.MStore
import com.velvidex.config.ShellConfig
import java.util.UUID
import org.json.JSONObject

/**
 * The app info that BaseApp hands to the base code, answered from BuildConfig and the settings.
 */
open class AppInfo(private val context: Context) : IAppInfo {
    override fun applicationId(): String = BuildConfig.APPLICATION_ID
    override fun appId(): String = BuildConfig.APP_ID
    override fun companyName(): String = BuildConfig.COMPANY_NAME
    override fun appName(): String = BuildConfig.APP_NAME
    override fun appVersion(): String = BuildConfig.VERSION_NAME
    override fun appVersionCode(): Int = BuildConfig.VERSION_CODE
    override fun adSdkVersion(): String = BuildConfig.DEFAULT_AD_SDK_VERSION_NAME

    /** The market this package is published on: the setting app_channel. */
    override fun channel(): String = context.getString(BaseR.string.app_channel)
    override fun flavor(): String = BuildConfig.FLAVOR
    override fun marketChannelUi(): String = BuildConfig.MARKET_CHANNEL_UI

    override fun publicKeyG1(): String = BuildConfig.PUBLIC_KEY_G1
    override fun jsKeyG10(): String = BuildConfig.JS_KEY_G10
    override fun wxAppId(): String = BuildConfig.WECHAT_ID

    /**
     * The crash-report id follows the BUGLY_PRO flag: true picks BUGLY_PRO_ID and false picks
     * BUGLY_ID.
     */
    override fun buglyConf(): BuglyConf = BuglyConf(
        BuildConfig.BUGLY_PRO,
        if (BuildConfig.BUGLY_PRO) BuildConfig.BUGLY_PRO_ID else BuildConfig.BUGLY_ID,
        BuildConfig.BUGLY_PRO_KEY
    )

    /**
     * Both flags read false until a lock answer has been stored, so a fresh install reads as
     * unlocked.
     */
    override fun isLockOne(): Boolean = MStore.getBoolean(MStoreKey.KEY_LOCK_ONE, false)
    override fun isLockTwo(): Boolean = MStore.getBoolean(MStoreKey.KEY_LOCK_TWO, false)
    /** Locked while either layer is. */
    override fun isLock(): Boolean = isLockOne() || isLockTwo()

    override fun showGuestLoginButton(): Boolean = BuildConfig.UI_SHOW_GUEST_LOGIN
    override fun keFuId(): String = BuildConfig.KE_FU_ID
    override fun os(): String = "android"

    /** A random id made on first use and kept. */
    override fun deviceId(): String = MStore.getString(MStoreKey.KEY_DEVICE_ID, "").orEmpty().ifBlank {
        // A stored value that is missing or blank counts as absent. The new UUID is stored before
        // it is returned, so the next call reads the same id.
        UUID.randomUUID().toString().also { MStore.putString(MStoreKey.KEY_DEVICE_ID, it) }
    }

    /**
     * ANDROID_ID may come back null; orEmpty turns that into an empty string, so callers always
     * get a String.
     */
    @SuppressLint("HardwareIds")
    override fun androidId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    override fun product(): String = BuildConfig.PRODUCT

    /** No OAID provider in this build. */
    override fun oaid(): String = ""
    override fun isDebug(): Boolean = BuildConfig.DEBUG
    /**
     * The game-type switch is turned into text with toString, whatever its BuildConfig type.
     */
    override fun gameType(): String = BuildConfig.GAME_TYPE_SWITCH.toString()
    override fun group(): String = BuildConfig.PROJECT_GROUP
    /**
     * Logged in means a stored token that is not blank; StepRegisterGuest uses this to skip
     * registration.
     */
    override fun isLogin(): Boolean = UserStore.token().isNotBlank()
    override fun pkgId(): String = BuildConfig.PKG_ID
    override fun containA(): Boolean = BuildConfig.CONTAIN_A
    override fun getAppShellConfig(): JSONObject? = ShellConfig.shellInfo()

    /**
     * Builds a fresh object on every call, so the user id and token are the ones stored at the
     * time of the call. A null value passed to org.json's put removes that key instead of storing
     * it.
     */
    override fun getJsPrams(): JSONObject? = JSONObject()
        .put("appId", appId())
        .put("appVersion", appVersion())
        .put("channel", channel())
        .put("userId", UserStore.userId())
        .put("token", UserStore.token())

    override fun showPrivacyConfirm(): Boolean = BuildConfig.UI_SHOW_PRIVACY_CONFIRM
    override fun getOppoKey(): String = BuildConfig.OPPO_APP_KEY
    override fun getOppoSecret(): String = BuildConfig.OPPO_APP_SECRET
}
