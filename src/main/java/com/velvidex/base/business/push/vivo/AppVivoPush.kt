/*
 * Registers the app with the vivo push client and uploads the registration id it gets back to the
 * server. Both entry points first check the manifest credentials and device support. After that,
 * initPush registers only when no id is cached, and reRegister always registers. A registration
 * turns push on, queries the id and passes it to saveRegIdIfNeeded, which the message receiver
 * also calls. The id is cached in MStore only after the server accepts it.
 */
package com.velvidex.base.business.push.vivo

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import com.vivo.push.PushClient
import com.vivo.push.PushConfig
import com.vivo.push.listener.IPushQueryActionListener
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.business.push.IAppPush
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.log.MLog
import java.util.concurrent.atomic.AtomicBoolean

object AppVivoPush : IAppPush {
    private const val TAG = "AppVivoPush"
    /**
     * True from the start of an upload until either network callback clears it.
     */
    private val savingRegId = AtomicBoolean(false)

    override fun initPush() {
        if (!checkPushParams()) {
            return
        }
        // An exception from channel creation, initialisation or the cache read is logged here
        // rather than rethrown.
        try {
            initChannel()
            val pushConfig = PushConfig.Builder()
                .agreePrivacyStatement(true)
                .build()
            PushClient.getInstance(BaseApp.getInstance()).initialize(pushConfig)

            val cachedRegId = MStore.getString(MStoreKey.KEY_PUSH_ID_VIVO, "")
            // A cached id was already accepted by the server, so only a missing one triggers
            // registration here; reRegister skips this check.
            if (cachedRegId.isNullOrBlank()) {
                register()
            }
        } catch (e: Exception) {
            MLog.e(TAG, "initPush error: ${e.message}")
        }
    }

    override fun reRegister() {
        if (!checkPushParams()) {
            return
        }
        register()
    }

    private fun initChannel() {
        val notificationManager = BaseApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (notificationManager.getNotificationChannel("operation") == null) {
            val channel = NotificationChannel("operation", "运营消息", NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun checkPushParams(): Boolean {
        val appId = readMeta("com.vivo.push.app_id")
        val appKey = readMeta("com.vivo.push.api_key")
        MLog.d(TAG, "appId=$appId, appKey=$appKey")
        // readMeta yields an empty string when the metadata or the key is missing, and that counts
        // as invalid.
        if (isInvalidParam(appId) || isInvalidParam(appKey)) {
            MLog.e(TAG, "Invalid vivo push params, skip init")
            return false
        }

        val isSupportPush = PushClient.getInstance(BaseApp.getInstance()).isSupport
        MLog.d(TAG, "isSupportPush=$isSupportPush")
        return isSupportPush
    }

    private fun isInvalidParam(param: String?): Boolean {
        if (param == null || param.isBlank()) {
            return true
        }
        // Rejects the word null in any letter case, the text "0" and any one-character value. For
        // example, a metadata entry stored as the number 0 reads back as "0" and fails.
        return param.equals("null", ignoreCase = true) || param == "0" || param.length <= 1
    }

    private fun readMeta(key: String): String {
        return try {
            val appInfo = BaseApp.getInstance().packageManager
                .getApplicationInfo(BaseApp.getInstance().packageName, PackageManager.GET_META_DATA)
            appInfo.metaData?.get(key)?.toString() ?: ""
        } catch (e: Exception) {
            MLog.e(TAG, "readMeta error: ${e.message}")
            ""
        }
    }

    private fun register() {
        PushClient.getInstance(BaseApp.getInstance()).turnOnPush { state ->
            MLog.d(TAG, "turnOnPush state=$state")
            // Only state 0 goes on to query the id; any other state is logged and registration
            // stops there.
            if (state == 0) {
                getRegId()
            } else {
                MLog.e(TAG, "turnOnPush failed, state=$state")
            }
        }
    }

    private fun getRegId() {
        PushClient.getInstance(BaseApp.getInstance()).getRegId(object : IPushQueryActionListener {
            override fun onSuccess(regId: String) {
                MLog.d(TAG, "getRegId success: $regId")
                saveRegIdIfNeeded(regId)
            }

            override fun onFail(errorCode: Int) {
                MLog.e(TAG, "getRegId failed: code=$errorCode")
            }
        })
    }

    fun saveRegIdIfNeeded(regId: String) {
        if (regId.isBlank()) {
            return
        }
        val cachedRegId = MStore.getString(MStoreKey.KEY_PUSH_ID_VIVO, "")
        // The cache holds the last id the server accepted, so an identical id is not uploaded
        // again.
        if (cachedRegId == regId) {
            MLog.d(TAG, "regId unchanged, skip upload: $regId")
            return
        }
        // compareAndSet lets only one caller begin an upload. A caller that arrives while one is
        // pending returns without queueing its id.
        if (!savingRegId.compareAndSet(false, true)) {
            MLog.d(TAG, "saveRegId already in progress, skip duplicate: $regId")
            return
        }

        MNet.saveVivoRegId(regId, object : MCallbackNet<Boolean> {
            override fun onSuccess(data: Boolean) {
                // The flag is cleared before the result is checked, so a false reply still allows
                // a later attempt; the id is cached only when the result is true.
                savingRegId.set(false)
                if (data) {
                    MStore.putString(MStoreKey.KEY_PUSH_ID_VIVO, regId)
                    MLog.d(TAG, "saveRegId success: result=$data, regId=$regId")
                    return
                }
                MLog.e(TAG, "saveRegId failed: server returned false, regId=$regId")
            }

            override fun onFailed(errorCode: Int, errorInfo: String) {
                savingRegId.set(false)
                MLog.d(TAG, "saveRegId failed: errorCode=$errorCode, errorInfo=$errorInfo")
            }
        })
    }
}
