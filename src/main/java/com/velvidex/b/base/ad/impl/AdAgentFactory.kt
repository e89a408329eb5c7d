/*
 * Always returns a new AdManagerV2, whatever the agent type; a type other than
 * MixAdManager.AGENT_TYPE_V2 only adds a debug log first.
 */
package com.velvidex.b.base.ad.impl

import com.meltezo.base.sdk.ad.api.IMixAdManager
import com.velvidex.b.base.ad.MixAdManager
import com.velvidex.base.library.tool.log.MLog

object AdAgentFactory {

    fun create(agentType: Int): IMixAdManager {
        if (agentType != MixAdManager.AGENT_TYPE_V2) {
            MLog.d(
                "AdAgentFactory(adsdkv2): agentType=" + agentType +
                        " 与编译产物不匹配，按自研聚合 2.0 创建"
            )
        }
        return AdManagerV2()
    }
}
