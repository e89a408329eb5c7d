/*
 * Builds a debug page that lists build parameters as key/value rows. initView inflates a list
 * layout, gives its RecyclerView a vertical layout manager and an InfoAdapter, and fills the
 * adapter from getData. getData takes an embedded string and Base64-decodes it unless it already
 * starts with a brace. It then re-reads the bytes as UTF-8, parses the result as a JSON object and
 * emits one row per key. release holds no resources and does nothing.
 */
package com.velvidex.base.debug.page.tabs.info

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvidex.base.R
import com.velvidex.base.debug.page.base.BaseView
import com.velvidex.base.library.tool.MScreen
import com.velvidex.base.library.tool.log.MLog
import java.lang.ref.WeakReference
import okio.ByteString.Companion.decodeBase64
import org.json.JSONObject

/**
 * 功能： Jenkins打包参数
 */
@SuppressLint("InflateParams")
class JenkinsParamView(weakActivity: WeakReference<Activity>) : BaseView(weakActivity) {

    override fun initView() {
        // If the activity has already been collected, the method returns early and nothing is
        // inflated or bound.
        val activity = weakActivity.get() ?: return
        val layoutInflater = LayoutInflater.from(activity)
        mRootView = layoutInflater.inflate(R.layout.debug_plugin_list, null)  as ViewGroup
        // Because of the ?. calls, a layout without this id leaves the list unconfigured instead
        // of throwing.
        val pluginListView = mRootView?.findViewById<RecyclerView>(R.id.debug_plugin_list_layout)

        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        pluginListView?.layoutManager =layoutManager

        val adapter = InfoAdapter(activity)
        // The key column's minimum width is 110 dp, converted to pixels for the current screen.
        adapter.keyMinWidth = MScreen.dp2px(110)
        adapter.updateData(getData())
        pluginListView?.adapter = adapter
    }

    private fun getData(): ArrayList<InfoData> {
       var jenkinsStr = "eyJidWlsZFRpbWUiOiIyMDI2LTA5LTMwIDE2OjQwOjU1IiwiYnVpbGRVcmwiOiJodHRwOi8vMTcyLjE2LjIwMS43Mzo4MDgwL2plbmtpbnMvam9iL1x1NjViMFx1NjdiNlx1Njc4NFx1NTM0MVx1NGUwMFx1N2VjNFx1NjI1M1x1NTMwNS8xMDIwLyIsImdpdEFwcCI6IkhFQUQoNTM2ZWY1MSkiLCJnaXRMaWJCIjoibWFpbig2OTRkMjgzKSIsImdpdExpYk1vZHVsZXMiOiJtYWluKDEzMzcyYjEpIiwiaW5pdEtzU2RrV2hlbkxvY2siOiIwIiwiYnVpbGRVc2VyIjoiZ3JvdXAxMSIsInVzZUFMYXVuY2hUaGVtZSI6ImZhbHNlIiwiYnJhbmNoIjoiZzExL3poYW9jYWl4aWFvbWVuZ2Nob25nIiwicGFja2FnZVR5cGUiOiJ0b3VmYW5nIiwiYnVpbGRUeXBlIjoicmVsZWFzZSIsImNoYW5uZWxzIjoia3MiLCJ2ZXJzaW9uQ29kZSI6IjExMCIsInZlcnNpb25OYW1lIjoiMS4xLjAiLCJzdHJEZXNjIjoiIiwianVua2NvZGUiOiJmYWxzZSIsIm1hcmtldENoYW5uZWxVSSI6ImRlZmF1bHQiLCJsaWJBSW5jbHVkZVN3aXRjaCI6IjAiLCJhZFNka1R5cGVOYW1lIjoiXHU4MWVhXHU3ODE0U0RLIn0="
        // 不是JSON时按Base64解码
        if (!jenkinsStr.startsWith("{")) {
            // decodeBase64 returns null on invalid input, which becomes an empty string; the JSON
            // parse below then fails and the page shows no rows.
            jenkinsStr = jenkinsStr.decodeBase64()?.utf8() ?: ""
        }
        MLog.d("JenkinsParamView", "Jenkins打包参数: $jenkinsStr")

        val json: JSONObject = try {
            // Each char is re-encoded as one ISO-8859-1 byte and the bytes are decoded as UTF-8.
            // Text whose UTF-8 bytes were read one char per byte is restored, and plain ASCII
            // passes through unchanged.
            val jsonStr = jenkinsStr.toByteArray(Charsets.ISO_8859_1).toString(Charsets.UTF_8).apply {
                MLog.d("JenkinsParamView", "转码后Jenkins打包参数: $this")
            }
            JSONObject(jsonStr.toString())
        } catch (error: Exception) {
            MLog.e("JenkinsParamView", "Jenkins参数异常, ${error.message}")
            // Any parse failure is logged and replaced by an empty object, so getData returns an
            // empty list rather than throwing.
            JSONObject()
        }

        val data = arrayListOf<InfoData>()
        val keys = json.keys()
        for (key in keys) {
            // optString gives each value's string form, and rows follow the iteration order of
            // keys().
            data.add(InfoData(key, json.optString(key), 1))
        }

        return data
    }

    override fun release() {}

}
