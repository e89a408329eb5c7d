/*
 * Returns the renderBidPos list from the shared AdConfigData config, or null when that config is
 * null.
 */
package com.velvidex.b.base.ad.render

import com.meltezo.adv2.config.AdConfigData
import com.meltezo.base.sdk.ad.config.BidConfigObj

object RenderPosProvider {
    fun getRenderBidPos():List<BidConfigObj>?{
        return AdConfigData.getInstance().config?.renderBidPos
    }
}
