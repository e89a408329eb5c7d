package com.velvidex.base.business.net.bean

import androidx.annotation.Keep

/**
 * 锁接口返回的数据结构，锁有2层
 */
@Keep
data class LockV2Raw(
    val sfReqFir: String = "",
    val sfReqSec: String = "",
)
