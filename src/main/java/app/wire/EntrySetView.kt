package app.wire

import java.util.SortedMap

/**
 * The entries of an [ExtensionFields] map in field-number order.
 */
class EntrySetView(private val map: SortedMap<AudioState, Any?>) : AbstractSet<Map.Entry<AudioState, Any?>>() {
  override val size: Int
    get() = map.size

  override fun iterator(): Iterator<Map.Entry<AudioState, Any?>> = map.entries.iterator()
}
