/*
 * Handles vivo push callbacks. Pass-through messages are only logged, and new registration ids go
 * to AppVivoPush.saveRegIdIfNeeded. A tapped notification opens the intent encoded in its content,
 * limited to this app.
 */
package com.velvidex.base.business.push.vivo

import android.content.Context
import android.content.Intent
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.model.UnvarnishedMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver
import com.velvidex.base.library.tool.log.MLog

class VivoPushMessageReceiver : OpenClientPushMessageReceiver() {

    override fun onTransmissionMessage(context: Context?, msg: UnvarnishedMessage?) {
        MLog.d("VivoPush", "onTransmissionMessage: ${msg?.message}")
    }

    override fun onNotificationMessageClicked(context: Context, msg: UPSNotificationMessage) {
        // Only skip type 3 carries an intent URI to open
        if (msg.skipType != 3) {
            return
        }
        val uri = msg.skipContent
        if (uri.isNullOrBlank()) {
            return
        }
        try {
            val intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
            // A selector would pick the target in place of the intent itself, so clearing it keeps
            // the component and package checks below in force.
            intent.selector = null
            val component = intent.component
            if (component != null && component.packageName != context.packageName) {
                MLog.e("VivoPush", "click jump target outside app: ${component.packageName}")
                return
            }
            // Setting the package limits an implicit intent to this app's own activities.
            intent.`package` = context.packageName
            // Clears the four URI-permission grant flags and keeps every other flag, so the parsed
            // intent hands out no URI grants.
            intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
            // NEW_TASK is required because a receiver's context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            MLog.e("VivoPush", "click jump error: ${e.message}")
        }
    }

    override fun onReceiveRegId(context: Context, regId: String) {
        MLog.d("VivoPush", "onReceiveRegId: $regId")
        AppVivoPush.saveRegIdIfNeeded(regId)
    }
}
