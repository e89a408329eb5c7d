/*
 * AppFunc is the implementation BaseApp installs; StepAdSdkInit calls initAdSdk through
 * BaseApp.appFunc.
 */
package com.velvidex.base.business.base

import android.app.Activity

/**
 * What the app module does for the base code: the pages it opens and the SDKs it starts.
 */
interface IAppFunc {
    fun openLoginActivity(activity: Activity)

    fun openAPage(activity: Activity)

    fun openGamePage(activity: Activity)

    fun initClipAppData()

    fun initAdSdk()
}
