package app.epoxy

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.airbnb.epoxy.EpoxyModel

/**
 * Model cache of a paged Epoxy list: one slot per list item, holding the item's model once it is
 * built and null until then. The differ works out list changes off the main thread and reports
 * them through [updateCallback], which keeps the slots in step; [onChanged] then asks the
 * controller for a rebuild.
 */
class ListAdapter(
    private val modelBuilder: (Int, Any?) -> EpoxyModel<*>,
    private val rebuildCallback: () -> Unit,
    diffCallback: DiffUtil.ItemCallback<Any> = ItemDiffCallback()
) {
    @JvmField
    val items: MutableList<EpoxyModel<*>?> = ArrayList()

    /** True only while the differ's update callback changes [items]. */
    private var mutationAllowed = false

    @JvmField
    val updateCallback = UpdateCallback(this)

    @JvmField
    val differ: AsyncListDiffer<Any> =
        AsyncListDiffer(updateCallback, AsyncDifferConfig.Builder(diffCallback).build())

    /** Hands a new item list to the differ; the slots follow once the difference is known. */
    fun submitList(list: List<Any>?) {
        differ.submitList(list)
    }

    /**
     * The models of all current items, building and caching those not built yet.
     */
    @Synchronized
    fun getModels(): List<EpoxyModel<*>> {
        val current = differ.currentList
        while (items.size < current.size) items.add(null)
        while (items.size > current.size) items.removeAt(items.size - 1)
        return current.indices.map { position ->
            items[position] ?: modelBuilder(position, current[position]).also { items[position] = it }
        }
    }

    /** Called after every change of the slots. */
    fun onChanged() {
        rebuildCallback()
    }

    /**
     * Turns the differ's change reports into [ListMutationAction]s on the adapter's slots.
     */
    class UpdateCallback(@JvmField val adapter: ListAdapter) : ListUpdateCallback {
        override fun onChanged(position: Int, count: Int, payload: Any?) = apply(position, count, 0)

        override fun onInserted(position: Int, count: Int) = apply(count, position, 1)

        override fun onMoved(fromPosition: Int, toPosition: Int) = apply(fromPosition, toPosition, 2)

        override fun onRemoved(position: Int, count: Int) = apply(count, position, 3)

        private fun apply(index: Int, count: Int, operation: Int) {
            synchronized(adapter) {
                adapter.mutationAllowed = true
                try {
                    ListMutationAction(this, index, count, operation).invoke()
                } finally {
                    adapter.mutationAllowed = false
                }
            }
        }
    }

    companion object {
        /**
         * @throws IllegalStateException when the slots are changed other than through the differ's
         * update callback
         */
        @JvmStatic
        fun checkMutable(adapter: ListAdapter) {
            check(adapter.mutationAllowed) { "The model cache may only change through the differ's update callback" }
        }
    }
}
