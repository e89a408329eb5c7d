/*
 * Answers which store channel this build targets by comparing BaseApp.appInfo.channel() with fixed
 * names.
 */
package com.velvidex.base.business.utlis

import com.velvidex.base.business.base.BaseApp

/**
 * The market this build is for, from the app info's channel.
 */
object ChannelUtils {
    private fun isMarket(vararg names: String): Boolean {
        val channel = BaseApp.appInfo.channel()
        // The match ignores case, so a channel of "VIVO" or "Vivo" counts for isMarketViVo.
        return names.any { it.equals(channel, ignoreCase = true) }
    }

    fun isMarketViVo(): Boolean = isMarket("vivo")

    fun isMarketOppo(): Boolean = isMarket("oppo")

    fun isMarketHonor(): Boolean = isMarket("honor")

    fun isMarketHuaWei(): Boolean = isMarket("huawei")

    fun isMarketXiaomi(): Boolean = isMarket("xiaomi")
}
