/*
 * Holds the Bugly crash-reporting settings: the release flag, app ID and key, all mutable.
 */
package com.velvidex.base.business.bean

data class BuglyConf(
    /**
     * 是否为正式包
     */
    var isPro: Boolean = false,

    /**
     * bugly接入的bugly appId，用于上报日志
     */
    var appId: String = "",

    /**
     * bugly接入的key
     */
    var appKey: String = "",
)
