/*
 * Each open method records a statistic through MStatNew before starting its page. openAPage and
 * openGamePage then finish the calling activity, so Back does not return to it, while
 * openLoginActivity leaves the caller on the stack. initAdSdk picks the V2 agent on MixAdManager
 * before starting the ad SDK, and initClipAppData only logs.
 */
package com.velvidex.app

import android.app.Activity
import android.content.Intent
import com.velvidex.b.base.ad.MixAdManager
import com.velvidex.base.business.base.IAppFunc
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew

/**
 * The pages and SDKs that the app module hands to the base code through BaseApp.appFunc.
 */
class AppFunc : IAppFunc {
    override fun openLoginActivity(activity: Activity) {
        MStatNew.openLoginPage()
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }

    override fun openAPage(activity: Activity) {
        MStatNew.hitOpenA()
        activity.startActivity(Intent(activity, APageActivity::class.java))
        activity.finish()
    }

    override fun openGamePage(activity: Activity) {
        MStatNew.hitOpenGame()
        activity.startActivity(Intent(activity, GameActivity::class.java))
        activity.finish()
    }

    override fun initClipAppData() {
        MLog.d("AppFunc", "clip app data: none in this flavor")
    }

    override fun initAdSdk() {
        MLog.d("AppFunc", "initAdSdk")
        MixAdManager.setAgent(MixAdManager.AGENT_TYPE_V2).initAdSdk()
    }
}
