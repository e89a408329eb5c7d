/*
 * Shows R.layout.activity_main and nothing else; AppFunc.openAPage is what starts it.
 */
package com.velvidex.app

import android.app.Activity
import android.os.Bundle

/**
 * The A page of builds that contain one.
 */
class APageActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
