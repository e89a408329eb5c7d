/*
 * Both buttons hand StepLogin.onLoginSuccess a weak reference to this activity, so the login flow
 * does not keep the screen alive. The guest path passes true and no code; the WeChat path passes
 * false and the code that WeChatSignIn.requestCode returns.
 */
package com.velvidex.app

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.enter.after.StepLogin
import com.velvidex.base.library.tool.MTime
import com.velvidex.base.library.tool.stat.MStatNew
import com.velvidex.standin.WeChatSignIn
import java.lang.ref.WeakReference

/**
 * Login screen: WeChat sign-in, or guest login where the build shows it. Either goes on through
 * StepLogin.onLoginSuccess.
 */
class LoginActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)
        // requireViewById throws if the layout lacks the id, so a missing button fails at once
        // instead of later.
        val guest = requireViewById<View>(R.id.guest_login)
        // GONE rather than INVISIBLE, so a hidden guest button also takes no space in the layout.
        guest.visibility = if (BaseApp.appInfo.showGuestLoginButton()) View.VISIBLE else View.GONE
        guest.setOnClickListener {
            StepLogin.onLoginSuccess(WeakReference(this), true)
        }
        requireViewById<View>(R.id.wechat_login).setOnClickListener {
            // the login-to-game time that OpenGamePage sends is measured from this click
            MStatNew.clickWechatLoginTimestamp = MTime.getElapsedRealtime()
            WeChatSignIn.requestCode(this, BaseApp.appInfo.wxAppId()) { code ->
                StepLogin.onLoginSuccess(WeakReference(this), false, code)
            }
        }
    }
}
