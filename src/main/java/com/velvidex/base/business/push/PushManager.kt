/*
 * Routes push setup to the vendor implementations by market channel. The Oppo push is started or
 * re-registered only on the Oppo market when no push id is stored. The vivo push is started or
 * re-registered whenever the channel is the vivo market.
 */
package com.velvidex.base.business.push

import com.velvidex.base.business.push.oppo.AppOppoPush
import com.velvidex.base.business.push.vivo.AppVivoPush
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.business.utlis.ChannelUtils
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.log.MLog

object PushManager : IAppPush {
    private const val TAG = "PushManager"

    override fun initPush() {
        MLog.d(TAG, "initPush called")
        if (isNeedRegister()) AppOppoPush.initPush()
        if (ChannelUtils.isMarketViVo()) AppVivoPush.initPush()
    }

    override fun reRegister() {
        if (isNeedRegister()) AppOppoPush.reRegister()
        if (ChannelUtils.isMarketViVo()) AppVivoPush.reRegister()
    }

    private fun isNeedRegister(): Boolean {
        val pushId = MStore.getString(MStoreKey.KEY_PUSH_ID, "")
        val isOppo = ChannelUtils.isMarketOppo()
        // Both conditions must hold, so on any other channel this is false even when no id is
        // stored.
        val needRegister = isOppo && pushId.isNullOrBlank()
        MLog.d(TAG, "Checking needRegister: isOppo=$isOppo, pushId=$pushId, result=$needRegister")
        return needRegister
    }
}
