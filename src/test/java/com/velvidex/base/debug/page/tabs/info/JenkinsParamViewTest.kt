/*
 * Builds JenkinsParamView on a Robolectric activity and checks that initView fills a vertical
 * RecyclerView with one row per build parameter, key first, and builds nothing once the activity
 * is gone.
 */
package com.velvidex.base.debug.page.tabs.info

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvidex.base.R
import com.velvidex.base.library.tool.MScreen
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The debug page's build-parameter tab. */
@RunWith(RobolectricTestRunner::class)
class JenkinsParamViewTest {
    @Test
    fun initViewListsTheBuildParameters() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The activity is passed weakly; the last case passes an empty reference.
        val view = JenkinsParamView(WeakReference(activity))
        view.initView()
        val list = view.getRootView()!!.requireViewById<RecyclerView>(R.id.debug_plugin_list_layout)
        assertEquals(LinearLayoutManager.VERTICAL, (list.layoutManager as LinearLayoutManager).orientation)
        assertTrue(list.childCount > 1)
        // Every item is laid out as a child, so every row can be inspected.
        assertEquals(list.adapter!!.itemCount, list.childCount)
        for (i in 0 until list.childCount) {
            val key = (list.getChildAt(i) as LinearLayout).getChildAt(0) as TextView
            // Each row's first child is its key, given a minimum width of 110dp converted to px.
            assertEquals(MScreen.dp2px(110), key.minWidth)
            assertTrue(key.text.isNotEmpty())
        }

        // With an empty reference, initView finishes without building a root view.
        val gone = JenkinsParamView(WeakReference<Activity>(null))
        gone.initView()
        assertNull(gone.getRootView())
    }
}
