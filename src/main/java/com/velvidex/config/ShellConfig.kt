/*
 * Builds the JSONObject of shell settings and privacy-document links from the app's group, market
 * channel and lock state, and returns it. The channel checks form one else-if chain, so at most
 * one channel branch adds entries. The G5 flag, the two fixed flags and the filing number are
 * added whatever the channel.
 */
package com.velvidex.config

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.utlis.ChannelUtils
import com.velvidex.base.business.utlis.GroupUtils

import org.json.JSONObject

object ShellConfig {

    fun shellInfo(): JSONObject {
        val json = JSONObject()
        // Base path for the lock and A-entry pages, which append a suffix such as
        // "$url-oppo-privacy.html".
        val url =
            "https://privacy-assets.example/app/privacy/${BaseApp.appInfo.product()}/${BaseApp.appInfo.product()}"
        if (GroupUtils.isG5()) {
            json.put("IS_NEED_SKIP_CALLBACK_G5", true)
        }
        //隐私协议弹窗初始化是否选中
        json.put("checkBoxIsSelected", false)
        //视频参与cocos引擎
        json.put("videoCocosProject", true)

        if (ChannelUtils.isMarketHuaWei()) {
            json.put("custom_privacy", "")
            json.put("custom_agreement", "")
        } else if (ChannelUtils.isMarketHonor()) {
            json.put("custom_privacy", "https://docs.example/doc/privacy")
            json.put("custom_agreement", "https://docs.example/doc/agreement")
        } else if (ChannelUtils.isMarketXiaomi()) {
            json.put("custom_privacy", "")
            json.put("custom_agreement", "")
        } else if (ChannelUtils.isMarketOppo()) {
            // Both ifs here can run. When the lock is on and containA() is true, the second block
            // overwrites FORCE_USE_GAME_BG with false and replaces both links with the A-entry
            // pages, because JSONObject.put replaces an existing key. When neither holds, this
            // channel adds no privacy keys.
            if (AppCache.Lock.isLock()) {
                json.put("FORCE_USE_GAME_BG", true)
                //oppo锁版本，隐私独立
                json.put("custom_privacy", "$url-oppo-privacy.html")
                json.put("custom_agreement", "$url-oppo-agreement.html")
            }
            if (BaseApp.appInfo.containA()) {
                json.put("OPPO_ENTER_A", true)
                //oppoA入口不强制背景
                json.put("FORCE_USE_GAME_BG", false)
                //oppo锁版本，隐私独立
                json.put("custom_privacy", "$url-oppo-a-privacy.html")
                json.put("custom_agreement", "$url-oppo-a-agreement.html")
            }
        } else if (ChannelUtils.isMarketViVo()) {
            // This branch keeps the same order as the one above, so the A-entry values win when
            // both conditions hold.
            if (AppCache.Lock.isLock()) {
                json.put("FORCE_USE_GAME_BG", true)
                //vivo锁版本，隐私独立
                json.put("custom_privacy", "$url-vivo-privacy.html")
                json.put("custom_agreement", "$url-vivo-agreement.html")
            }
            if (BaseApp.appInfo.containA()) {
                // This branch writes the same OPPO_ENTER_A key as the branch above.
                json.put("OPPO_ENTER_A", true)
                //vivoA入口不强制背景
                json.put("FORCE_USE_GAME_BG", false)
                //vivo锁版本，隐私独立
                json.put("custom_privacy", "$url-vivo-a-privacy.html")
                json.put("custom_agreement", "$url-vivo-a-agreement.html")
            }
        }
        // Added last, for every channel.
        json.put("filingNumber", "渝ICP备2026005952号-3A")
        return json
    }
}
