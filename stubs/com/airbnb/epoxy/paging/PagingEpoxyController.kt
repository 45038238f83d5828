/*
 * Small replacement for epoxy-paging's PagingEpoxyController (com.airbnb.android:epoxy-paging),
 * which no registry serves for Epoxy 5. It follows a PagedList: every change of the list takes a
 * new snapshot and requests a model build from it.
 */
package com.airbnb.epoxy.paging

import androidx.paging.PagedList
import com.airbnb.epoxy.EpoxyController

@Suppress("DEPRECATION")
abstract class PagingEpoxyController<T : Any> : EpoxyController() {

    private var pagedList: PagedList<T>? = null
    private var snapshot: List<T?> = emptyList()

    private val listCallback = object : PagedList.Callback() {
        override fun onChanged(position: Int, count: Int) = updatePagedListSnapshot()
        override fun onInserted(position: Int, count: Int) = updatePagedListSnapshot()
        override fun onRemoved(position: Int, count: Int) = updatePagedListSnapshot()
    }

    /** The items of the last snapshot; null for those not loaded yet. */
    val currentList: List<T?>
        get() = snapshot

    /** Follows [list] from now on; null shows nothing. */
    open fun setList(list: PagedList<T>?) {
        if (list === pagedList) return
        pagedList?.removeWeakCallback(listCallback)
        pagedList = list
        list?.addWeakCallback(listCallback)
        updatePagedListSnapshot()
    }

    /** Takes a snapshot of the followed list and requests a model build from it. */
    fun updatePagedListSnapshot() {
        snapshot = pagedList?.snapshot() ?: emptyList()
        requestModelBuild()
    }

    /** Builds the models of [list], the current snapshot. */
    protected abstract fun buildModels(list: List<T?>)

    final override fun buildModels() {
        buildModels(snapshot)
    }
}
