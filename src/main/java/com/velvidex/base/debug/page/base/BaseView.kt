/*
 * Base for a debug tab. getRootView returns null until a subclass's initView has set mRootView.
 * The activity is held weakly, so a tab does not keep a finished activity alive.
 */
package com.velvidex.base.debug.page.base

import android.app.Activity
import android.view.ViewGroup
import java.lang.ref.WeakReference

/**
 * One tab of the debug page: initView builds mRootView, which the page shows.
 */
abstract class BaseView(val weakActivity: WeakReference<Activity>) {
    protected var mRootView: ViewGroup? = null

    fun getRootView(): ViewGroup? = mRootView

    abstract fun initView()

    abstract fun release()
}
