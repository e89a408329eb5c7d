/*
 * Checks the JSON from ShellConfig.shellInfo across channel, lock, A entry and group, each set by
 * replacing BaseApp.appInfo before the call. When unlocked, the custom link keys are absent, empty
 * or a fixed docs page, depending on channel. When locked, they point at per-channel pages under
 * the product's url, with -a added when the A entry is on.
 */
package com.velvidex.config

import com.velvidex.app.AppInfo
import com.velvidex.app.BuildConfig
import com.velvidex.base.business.base.BaseApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The game shell's config by market, lock and A entry. */
@RunWith(RobolectricTestRunner::class)
class ShellConfigTest {
    /**
     * Overwrites the app-wide AppInfo on every call, so later code in the same test sees the last
     * values set here.
     */
    private fun shell(channel: String, lock: Boolean = false, a: Boolean = false, group: String = "g11"): JSONObject {
        BaseApp.appInfo = object : AppInfo(RuntimeEnvironment.getApplication()) {
            override fun channel() = channel
            override fun isLock() = lock
            override fun containA() = a
            override fun group() = group
        }
        return ShellConfig.shellInfo()
    }

    /**
     * Locked links append -channel, or -channel-a with the A entry, then -privacy.html or
     * -agreement.html.
     */
    private val url = "https://privacy-assets.example/app/privacy/${BuildConfig.PRODUCT}/${BuildConfig.PRODUCT}"

    @Test
    fun shellInfoByMarket() {
        val plain = shell("default")
        assertEquals(false, plain.getBoolean("checkBoxIsSelected"))
        assertEquals(true, plain.getBoolean("videoCocosProject"))
        assertEquals(false, plain.has("custom_privacy") || plain.has("IS_NEED_SKIP_CALLBACK_G5"))
        assertEquals("渝ICP备2026005952号-3A", plain.getString("filingNumber"))
        assertEquals("", shell("HuaWei").getString("custom_privacy"))
        assertEquals("", shell("xiaomi").getString("custom_agreement"))
        assertEquals("https://docs.example/doc/privacy", shell("honor").getString("custom_privacy"))
        // Group g5 adds IS_NEED_SKIP_CALLBACK_G5, which the default g11 omits.
        assertEquals(true, shell("default", group = "g5").getBoolean("IS_NEED_SKIP_CALLBACK_G5"))
    }

    @Test
    fun lockAndAEntryChooseTheLinks() {
        assertEquals(false, shell("oppo").has("custom_privacy"))
        val locked = shell("oppo", lock = true)
        assertEquals(true, locked.getBoolean("FORCE_USE_GAME_BG"))
        assertEquals("$url-oppo-privacy.html|$url-oppo-agreement.html", locked.getString("custom_privacy") + "|" + locked.getString("custom_agreement"))
        val a = shell("vivo", lock = true, a = true)
        // The A entry sets OPPO_ENTER_A and turns the forced game background off, even on vivo.
        assertEquals("true|false", "${a["OPPO_ENTER_A"]}|${a["FORCE_USE_GAME_BG"]}")
        assertEquals("$url-vivo-a-privacy.html|$url-vivo-a-agreement.html", a.getString("custom_privacy") + "|" + a.getString("custom_agreement"))
        // Locked vivo without the A entry has no -a in its link.
        assertEquals("$url-vivo-privacy.html", shell("vivo", lock = true).getString("custom_privacy"))
    }
}
