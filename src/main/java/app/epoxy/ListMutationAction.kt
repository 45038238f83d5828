/*
 * Runs one change against a ListAdapter's items list. Every branch first calls checkMutable on the
 * adapter and then calls onChanged once the list is edited. What index and count mean depends on
 * the operation.
 */
package app.epoxy

// operation: 0 clears a range, 1 inserts empty slots, 2 moves one item, any other value removes items
class ListMutationAction(
    val holder: ListAdapter.UpdateCallback,
    val index: Int,
    val count: Int,
    val operation: Int
): () -> Unit {

    /**
     * For 0, index and count give a range start and length. For 2 they are the source and target
     * positions. For 1 and the remove case, index is how many slots and count is the position.
     */
    override fun invoke() {
        when (operation) {
            0 -> {
                val adapter = holder.adapter as ListAdapter
                ListAdapter.checkMutable(adapter)
                val iter = (index until index + count).iterator()
                while (iter.hasNext()) {
                    val i = iter.nextInt()
                    // Nulls the slots but keeps their places, so the list size does not change.
                    adapter.items[i] = null
                }
                adapter.onChanged()
            }
            1 -> {
                val adapter = holder.adapter as ListAdapter
                ListAdapter.checkMutable(adapter)
                val iter = (0 until index).iterator()
                while (iter.hasNext()) {
                    iter.nextInt()
                    // Each pass inserts at the same position, so the new nulls pile up there. For
                    // example, index 2 and count 5 put two nulls at positions 5 and 6.
                    adapter.items.add(count, null)
                }
                adapter.onChanged()
            }
            2 -> {
                val adapter = holder.adapter as ListAdapter
                ListAdapter.checkMutable(adapter)
                // The item is removed before it is reinserted, so count is taken as a position in
                // the shortened list.
                val item = adapter.items.removeAt(index)
                adapter.items.add(count, item)
                adapter.onChanged()
            }
            else -> {
                val adapter = holder.adapter as ListAdapter
                ListAdapter.checkMutable(adapter)
                val iter = (0 until index).iterator()
                while (iter.hasNext()) {
                    iter.nextInt()
                    // Removing at the same position index times deletes a run of index items that
                    // starts at count.
                    adapter.items.removeAt(count)
                }
                adapter.onChanged()
            }
        }
    }

}
