/*
 * A RecyclerView adapter that builds each row in code as a horizontal LinearLayout holding a key
 * TextView and a value TextView. updateData replaces every row.
 */
package com.velvidex.base.debug.page.tabs.info

import android.app.Activity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Key/value rows; the key column is at least keyMinWidth pixels wide.
 */
class InfoAdapter(private val activity: Activity) : RecyclerView.Adapter<InfoAdapter.Holder>() {
    /**
     * Read at bind time. Rows that are already bound keep their old width until they are bound
     * again.
     */
    var keyMinWidth: Int = 0
    private val data = ArrayList<InfoData>()

    class Holder(val row: LinearLayout, val key: TextView, val value: TextView) : RecyclerView.ViewHolder(row)

    /**
     * The list is copied, so later changes to the caller's list do not show until updateData is
     * called again.
     */
    fun updateData(list: ArrayList<InfoData>) {
        data.clear()
        data.addAll(list)
        // A full refresh: every visible row is rebound, which also applies a changed keyMinWidth.
        notifyDataSetChanged()
    }

    /**
     * No layout resource is used. The key view is added before the value view, which puts it in
     * the left column.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val row = LinearLayout(activity)
        val key = TextView(activity)
        val value = TextView(activity)
        row.addView(key)
        row.addView(value)
        return Holder(row, key, value)
    }

    /**
     * Only key and value are shown. Every row uses the same view type.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.key.minWidth = keyMinWidth
        holder.key.text = data[position].key
        holder.value.text = data[position].value
    }

    override fun getItemCount(): Int = data.size
}
