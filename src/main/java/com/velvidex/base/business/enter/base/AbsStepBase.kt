/*
 * Base for the entry steps. doStep stamps a start time and reports the step as begun, and
 * doNextStep logs and reports the elapsed time. The doEnter helpers branch to the A page, the B
 * start chain or the game page. Subclasses call super first in both methods, so the timing pair
 * brackets their own work.
 */
package com.velvidex.base.business.enter.base

import android.app.Activity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.enter.after.StepBStart
import com.velvidex.base.business.utlis.FlavorUtils
import com.velvidex.base.library.tool.BuglyUtils
import com.velvidex.base.library.tool.MTime
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import java.lang.ref.WeakReference

abstract class AbsStepBase(var weakActivity: WeakReference<Activity>) :
    IStep {

    /**
     * Set only in doStep. If doNextStep runs without it, this stays 0 and the logged duration
     * equals the raw MTime.elapsedRealtime value.
     */
    private var stepStartTimestamp = 0L

    override fun doStep()  {
        stepStartTimestamp = MTime.elapsedRealtime
        MLog.d("步骤[${getStepName()}]开始")
        MStatNew.hitEnterStep(getStepName(), true)
        // sub step doSomething
    }

    override fun doNextStep() {
        MLog.d("步骤[${getStepName()}]结束 耗时：${MTime.elapsedRealtime - stepStartTimestamp}")
        MStatNew.hitEnterStep(getStepName(), false, stepStartTimestamp)
        // sub step doNextStep here
    }

    fun doEnterA() {
        if (!BaseApp.isDebug()) {
            BuglyUtils.close()
        }
        weakActivity.get()?.let {
            BaseApp.appFunc.openAPage(it)
        }
    }

    fun doEnterB() {
        if (FlavorUtils.isClipApp()) {
            BaseApp.appFunc.initClipAppData()
        }
        // Starts a new StepBStart that shares this step's activity reference, after any clip-app
        // data has been set up.
        StepBStart(weakActivity).doStep()
    }

    fun doEnterGame() {
        weakActivity.get()?.let {
            BaseApp.appFunc.openGamePage(it)
        }
    }

    abstract fun getStepName(): String?
}
