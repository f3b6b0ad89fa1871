/*
 * Stand-in for BaseViewHolder of BaseRecyclerViewAdapterHelper 2.x: finds and fills a row's views.
 */
package com.chad.library.adapter.base

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun setText(viewId: Int, value: CharSequence?) = apply { getView<TextView>(viewId).text = value }

    fun <T : View> getView(viewId: Int): T = itemView.findViewById(viewId)
}
