/*
 * Wraps a paged-list controller as a function that builds the Epoxy model for a position and an
 * item that may be null.
 */
package app.epoxy

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging.PagedListEpoxyController

class ModelItemBuilder<T : Any>(val controller: PagedListEpoxyController<T>) : (Int, T?) -> EpoxyModel<*> {
    override fun invoke(position: Int, item: T?): EpoxyModel<*> {
        return controller.buildItemModel(position, item)
    }

}
