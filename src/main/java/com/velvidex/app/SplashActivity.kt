/*
 * Runs the login step on a weak reference to itself and finishes right away, so the splash never
 * stays on the back stack.
 */
package com.velvidex.app

import android.app.Activity
import android.os.Bundle
import com.velvidex.base.business.enter.after.StepLogin
import java.lang.ref.WeakReference

/**
 * Launcher: starts the enter-step chain with the login step.
 */
class SplashActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StepLogin(WeakReference(this)).doStep()
        finish()
    }
}
