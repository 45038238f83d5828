/*
 * Small replacement for epoxy-paging's PagedListEpoxyController (com.airbnb.android:epoxy-paging),
 * which no registry serves for Epoxy 5. It keeps the submitted list and builds one model per item
 * with buildItemModel; items not loaded yet (null) are passed on as null.
 */
package com.airbnb.epoxy.paging

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel

abstract class PagedListEpoxyController<T : Any> : EpoxyController() {

    private var items: List<T?> = emptyList()

    /** The list shown now. */
    val currentList: List<T?>
        get() = items

    /** Shows [list] (for example a PagedList) from the next model build on; null shows nothing. */
    open fun submitList(list: List<T?>?) {
        items = list?.toList() ?: emptyList()
        requestModelBuild()
    }

    /** Builds the model for the item at [currentPosition]; [item] is null while not loaded. */
    abstract fun buildItemModel(currentPosition: Int, item: T?): EpoxyModel<*>

    /** Adds the built models to the controller; override to add headers or footers around them. */
    protected open fun addModels(models: List<EpoxyModel<*>>) {
        super.add(models)
    }

    final override fun buildModels() {
        addModels(items.mapIndexed { position, item -> buildItemModel(position, item) })
    }
}
