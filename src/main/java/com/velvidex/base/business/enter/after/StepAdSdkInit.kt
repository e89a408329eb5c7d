/*
 * doStep starts the ad SDK through BaseApp.appFunc and moves on in the same call without waiting
 * for it. doNextStep picks the entry from the build's containA flag, and both methods call their
 * super versions first.
 */
package com.velvidex.base.business.enter.after

import android.app.Activity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.enter.base.AbsStepBase
import java.lang.ref.WeakReference

/**
 * Starts the ad SDK, then enters the A page (builds that contain one) or the B start.
 */
class StepAdSdkInit(weakActivity: WeakReference<Activity>) : AbsStepBase(weakActivity) {

    override fun doStep() {
        super.doStep()
        BaseApp.appFunc.initAdSdk()
        doNextStep()
    }

    override fun doNextStep() {
        super.doNextStep()
        if (BaseApp.appInfo.containA()) doEnterA() else doEnterB()
    }

    override fun getStepName(): String? = StepAdSdkInit::class.simpleName
}
