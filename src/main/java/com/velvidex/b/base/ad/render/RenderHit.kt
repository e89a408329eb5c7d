/*
 * exposure sends one AdData event with ad_action set to exposure, mapping the title to
 * element_name, the ecpm to extend1 and the task name to extend2.
 */
package com.velvidex.b.base.ad.render

import com.velvidex.base.library.tool.stat.MStat

/**
 * Statistics of render ads.
 */
object RenderHit {
    fun exposure(data: RenderAdData) {
        MStat.hit("AdData")
            .put("ad_action", "exposure")
            .put("pos_id", data.posId)
            .put("ad_id", data.adId)
            .put("ad_type", data.adType)
            .put("element_name", data.title)
            .put("extend1", data.ecpm)
            .put("extend2", data.taskName)
            .send()
    }
}
