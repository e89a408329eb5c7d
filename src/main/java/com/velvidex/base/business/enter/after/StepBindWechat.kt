/*
 * setWechatCode must run before doStep, because doStep sends whatever code is held, an empty
 * string by default. On success the step saves the returned user data and starts the ad SDK step
 * with the same weak activity. On failure it logs, shows the server's message as a toast, and the
 * chain stops there.
 */
package com.velvidex.base.business.enter.after

import android.app.Activity
import com.velvidex.base.business.enter.base.AbsStepBase
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.business.store.UserStore
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Binds (or logs in by) the WeChat sign-in code, then goes on to the ad SDK step.
 */
class StepBindWechat(weakActivity: WeakReference<Activity>) : AbsStepBase(weakActivity) {
    private var wechatCode: String = ""

    fun setWechatCode(code: String): StepBindWechat {
        wechatCode = code
        return this
    }

    override fun doStep() {
        super.doStep()
        MNet.bindWechat(wechatCode, object : MCallbackNet<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                // User data is saved before moving on, so the steps that follow see the new login.
                UserStore.save(data)
                doNextStep()
            }

            override fun onFailed(errorCode: Int, errorInfo: String) {
                MLog.e("StepBindWechat", "bind failed $errorCode $errorInfo")
                MToast.show(errorInfo)
            }
        })
    }

    override fun doNextStep() {
        super.doNextStep()
        StepAdSdkInit(weakActivity).doStep()
    }

    override fun getStepName(): String? = StepBindWechat::class.simpleName
}
