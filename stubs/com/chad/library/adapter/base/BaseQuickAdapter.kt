/*
 * Stand-in for BaseQuickAdapter of BaseRecyclerViewAdapterHelper 2.x, which is not served: a
 * RecyclerView adapter over the very list it is given, one layout a row.
 */
package com.chad.library.adapter.base

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

abstract class BaseQuickAdapter<T, K : BaseViewHolder>(private val layoutResId: Int, private val data: MutableList<T>) : RecyclerView.Adapter<K>() {
    private var loadMoreListener: RequestLoadMoreListener? = null
    private var recyclerView: RecyclerView? = null
    private var loadMoreEnabled = false
    private var loading = false

    fun interface RequestLoadMoreListener {
        fun onLoadMoreRequested()
    }

    protected abstract fun convert(helper: K?, item: T?)

    /**
     * Always a plain BaseViewHolder; the library builds K itself by reflection.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)) as K

    override fun onBindViewHolder(holder: K, position: Int) {
        convert(holder, data[position])
        val listener = loadMoreListener
        if (position == data.size - 1 && loadMoreEnabled && !loading && listener != null) {
            loading = true
            recyclerView?.post { listener.onLoadMoreRequested() }
        }
    }

    /**
     * No footer row here; the library counts a load-more row while loading more is on and there is
     * data.
     */
    override fun getItemCount() = data.size

    fun addData(newData: List<T>) {
        data.addAll(newData)
        notifyItemRangeInserted(data.size - newData.size, newData.size)
    }

    fun setEnableLoadMore(enable: Boolean) {
        loadMoreEnabled = enable
    }

    fun setOnLoadMoreListener(listener: RequestLoadMoreListener, recyclerView: RecyclerView) {
        loadMoreListener = listener
        this.recyclerView = recyclerView
        loadMoreEnabled = true
    }

    fun loadMoreComplete() {
        loading = false
    }
}
