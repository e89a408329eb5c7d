/*
 * Runs the B-entry start step. It refreshes the server lock and, only when locked, collects phone
 * info on markets other than vivo and Honor. It then finishes by starting background music, the
 * guest-registration step and, when the credentials allow, push. The refresh callback is the only
 * path to doNextStep, so nothing after it runs until the lock refresh answers.
 */
package com.velvidex.base.business.enter.after

import android.app.Activity
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.cache.PushKeyCache
import com.velvidex.base.business.enter.base.AbsStepBase
import com.velvidex.base.business.enter.before.PhoneInfoUtils
import com.velvidex.base.business.push.PushManager
import com.velvidex.base.business.utlis.BgmUtils
import com.velvidex.base.business.utlis.ChannelUtils
import com.velvidex.base.business.utlis.ShellConfigUtils
import com.velvidex.base.library.tool.log.MLog
import java.lang.ref.WeakReference

class StepBStart(
    weakActivity: WeakReference<Activity>,
) : AbsStepBase(weakActivity) {

    override fun doStep() {
        super.doStep()
        // The lock is the app server's: both layers are asked for before it is read.
        AppCache.Lock.refresh {
            if (AppCache.Lock.isLock()) {
                // If the Activity is gone by the time the lock returns, or on a vivo or Honor
                // build, phone info is skipped and only a log is written; when both apply, the
                // message names the missing activity.
                if (weakActivity.get() != null && !ChannelUtils.isMarketViVo() && !ChannelUtils.isMarketHonor()) {
                    PhoneInfoUtils.init(weakActivity.get()!!)
                } else {
                    MLog.e("StepBStart", if (weakActivity.get() == null) "context is null" else "no phone info on this market")
                }
            }
            // Reached whether or not the lock is set, so an unlocked app still goes on to music,
            // guest registration and push.
            doNextStep()
        }
    }

    override fun doNextStep() {
        super.doNextStep()
        // The activity may already be null here; it is passed as-is together with the shell-config
        // music flag.
        BgmUtils.initAndPlay(weakActivity.get(), ShellConfigUtils.useBgm())
        StepRegisterGuest(weakActivity).doStep()
        initializeOppoPushKey()
    }

    override fun getStepName(): String? {
        return StepBStart::class.simpleName
    }


    private fun initializeOppoPushKey() {
        val rawOppoKey = PushKeyCache.getOppoPushAppKey()
        val rawOppoSecret = PushKeyCache.getOppoPushAppSecret()
        MLog.d("AppOppoPush: initializeOppoPushKey $rawOppoKey, OppoPushAppSecret: $rawOppoSecret")
        // Both values must be non-blank: key "k1" with secret " " counts as invalid, and push then
        // starts only on the vivo channel.
        val isPushKeyValid = rawOppoKey.isNotBlank() && rawOppoSecret.isNotBlank()
        val isVivoChannel = ChannelUtils.isMarketViVo()
        if (isPushKeyValid || isVivoChannel) {
            PushManager.initPush()
        }
    }
}
