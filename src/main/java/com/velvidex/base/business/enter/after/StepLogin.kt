/*
 * Opens the login screen as an entry step, and its companion decides which step follows a
 * successful login. doStep never calls doNextStep, so the chain resumes only when onLoginSuccess
 * is invoked.
 */
package com.velvidex.base.business.enter.after

import android.app.Activity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.enter.base.AbsStepBase
import java.lang.ref.WeakReference

class StepLogin(weakActivity: WeakReference<Activity>) :
    AbsStepBase(weakActivity) {

    override fun doStep() {
        super.doStep()
        weakActivity.get()?.let {
            BaseApp.appFunc.openLoginActivity(it)
        }
    }

    override fun getStepName(): String? {
        return StepLogin::class.simpleName
    }

    companion object {
        /**
         * Only a non-guest login with a non-blank code binds WeChat. A guest login with code
         * "abc", or the default empty code, goes straight to ad SDK init.
         */
        fun onLoginSuccess(weakActivity: WeakReference<Activity>, isGuestLogin: Boolean, wechatCode: String? = "") {
            if (!isGuestLogin && !wechatCode.isNullOrBlank()) {
                // 已登录，绑定微信
                StepBindWechat(weakActivity).setWechatCode(wechatCode).doStep()
            }
            else {
                // 游客登录、或登录成功
                StepAdSdkInit(weakActivity).doStep()
            }
        }
    }
}
