package com.velvidex.b.base.ad.render

/**
 * The render ad of one request: position from the config, then ecpm, title and task of the ad shown.
 */
data class RenderAdData(
    var posId: String? = null,
    var adId: String = "",
    var adType: String = "",
    var ecpm: String = "",
    var title: String? = null,
    var taskName: String = ""
)
