/*
 * Forwards every ad-SDK call to one agent that is created lazily from an integer type saved in
 * MStore. setAgent saves the type and builds the agent through AdAgentFactory only while none
 * exists, re-checking under the class lock. Each overridden method first calls checkAgent, which
 * falls back to the saved type (0 if none was saved). adSdkIsValid also re-runs initAdSdk when the
 * SDK reports invalid, at most once per 15 s.
 */
package com.velvidex.b.base.ad

import com.meltezo.base.sdk.ad.api.IMixAdManager
import com.meltezo.base.sdk.ad.delegate.IAdDelegate
import com.meltezo.base.sdk.log.LogReportManager
import com.velvidex.b.base.ad.impl.AdAgentFactory
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew

object MixAdManager : IMixAdManager {

    const val AGENT_TYPE_V1 = 1

    const val AGENT_TYPE_V2 = 20

    // 默认 agent 类型，未存储过类型时使用
    private const val AGENT_TYPE_DEFAULT = 0

    private const val AGENT_TYPE_KEY = "AGENT_TYPE_KEY"

    // 两次重新初始化之间的最小间隔（ms）
    private const val REINIT_MIN_INTERVAL = 15000L


    @Volatile
    private var agent: IMixAdManager? = null

    // 上次重新初始化时间，避免高频重新初始化
    @Volatile
    private var lastReinitTime: Long = 0

    /**
     * The type is saved even when an agent already exists, so a later call only changes the saved
     * value and never replaces the live agent.
     */
    fun setAgent(agentType: Int): IMixAdManager {
        MStore.putInt(AGENT_TYPE_KEY, agentType)
        // agent 已创建时直接跳过，避免重复创建
        if (agent != null) {
            MLog.d("MixAdManager agent already created, type=$agentType persisted, skipping re-creation")
            return this
        }
        synchronized(MixAdManager::class.java) {
            if (agent != null) return this
            agent = AdAgentFactory.create(agentType)
            return this
        }
    }

    private fun checkAgent() {
        if (agent == null) {
            // setAgent takes the same class lock again, which Kotlin/JVM monitors allow, and its
            // own second null check stops two racing threads from both creating an agent.
            synchronized(MixAdManager::class.java) {
                val type = MStore.getInt(AGENT_TYPE_KEY, AGENT_TYPE_DEFAULT)
                val msg = "MixAdManager agent is null, initializing with stored type=$type"
                LogReportManager.getInstance().log("checkAgent", "adv2", msg)
                MLog.d(msg)
                setAgent(type)
            }
        }
    }

    override fun initAdSdk() {
        checkAgent()
        agent?.initAdSdk()
    }

    /**
     * 检查广告 SDK 是否可用。
     * 不可用且 agent 已存在时，按最小间隔重新初始化。
     */
    override fun adSdkIsValid(): Boolean {
        checkAgent()
        // The value checked here is the one returned, so the call that triggers initAdSdk still
        // reports false.
        val isValid = agent?.adSdkIsValid() == true
        // agent 不为 null 时才重新初始化，并限制频率
        if (!isValid && needReinit()) {
            MStatNew.v2HitAdSdkReinit(true, "adSdkIsValid:false, agent:$agent")
            initAdSdk()
        }

        return isValid
    }

    /**
     * 判断是否需要重新初始化（防抖）
     * 仅 agent 存在时才需要
     */
    private fun needReinit(): Boolean {
        // lastReinitTime starts at 0, so the first invalid result always reinitializes. After a
        // reinit at t=100000, a call at 110000 (10000 < 15000) is skipped, and one at 116000
        // passes and records 116000.
        if (agent == null) return false
        val now = System.currentTimeMillis()
        synchronized(MixAdManager::class.java) {
            if (now - lastReinitTime < REINIT_MIN_INTERVAL) {
                MLog.d("MixAdManager adSdk invalid, 距上次重新初始化不足 ${REINIT_MIN_INTERVAL}ms，跳过")
                return false
            }
            lastReinitTime = now
            return true
        }
    }

    override fun getDelegate(adType: Int): IAdDelegate? {
        checkAgent()
        return agent?.getDelegate(adType)
    }

    override fun getSdkVersion(): String {
        checkAgent()
        // With no agent, the safe call yields null and toString() gives the text "null".
        // G1710AdVideo checks this string's version prefix.
        return agent?.getSdkVersion().toString()
    }

    override fun isCanExposure(): Boolean {
        checkAgent()
        return agent?.isCanExposure() == true
    }

    override fun cosFailData(ex1: String?, eMsg: String?) {
        checkAgent()
        agent?.cosFailData(ex1, eMsg)
    }

    override fun retryCount(): Int {
        checkAgent()
        // Falls back to 5 when no agent exists.
        return agent?.retryCount() ?: 5
    }

    override fun setGDTGyChannel(channel: Int) {
        checkAgent()
        agent?.setGDTGyChannel(channel)
    }

    override fun setAdActionBlackList(list: List<String>?) {
        checkAgent()
        agent?.setAdActionBlackList(list)
    }


}
