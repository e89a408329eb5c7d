/*
 * A stored token counts as logged in; in that case the step skips the request and opens the game
 * directly. Otherwise it registers with the app id, device id, Android id and channel, and saves
 * the reply before entering the game.
 */
package com.velvidex.base.business.enter.after

import android.app.Activity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.enter.base.AbsStepBase
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.business.store.UserStore
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.log.MLog
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Registers this device as a guest user when no user is stored yet, then opens the game.
 */
class StepRegisterGuest(weakActivity: WeakReference<Activity>) : AbsStepBase(weakActivity) {

    override fun doStep() {
        super.doStep()
        if (BaseApp.appInfo.isLogin()) {
            doNextStep()
            return
        }
        val info = BaseApp.appInfo
        // deviceId creates and stores an id if none exists yet, so the registered id matches later
        // calls.
        MNet.registerUser(
            mapOf("appId" to info.appId(), "deviceId" to info.deviceId(), "androidId" to info.androidId(),
                "channel" to info.channel()),
            object : MCallbackNet<JSONObject> {
                override fun onSuccess(data: JSONObject) {
                    UserStore.save(data)
                    doNextStep()
                }

                // A failed registration only logs: the game is not opened and no retry follows.
                override fun onFailed(errorCode: Int, errorInfo: String) {
                    MLog.e("StepRegisterGuest", "register failed $errorCode $errorInfo")
                }
            })
    }

    override fun doNextStep() {
        super.doNextStep()
        doEnterGame()
    }

    override fun getStepName(): String? = StepRegisterGuest::class.simpleName
}
