package app.wire

import java.util.TreeMap

/**
 * The extension values of a message by their [AudioState], in field-number order. [wrapIterator]
 * is true while some value is still held as a [Lazy], so iteration must resolve it.
 */
class ExtensionFields {
  @JvmField
  val entryMap: Map<AudioState, Any?> = EntryMap()

  val wrapIterator: Boolean
    get() = entryMap.values.any { it is Lazy<*> }

  /** Sets the value of [extension]; a [Lazy] value is resolved when the entries are iterated. */
  fun put(extension: AudioState, value: Any?) {
    (entryMap as EntryMap).sorted[extension] = value
  }

  private class EntryMap : kotlin.collections.AbstractMap<AudioState, Any?>() {
    val sorted = TreeMap<AudioState, Any?>()

    override val entries: Set<Map.Entry<AudioState, Any?>> = EntrySetView(sorted)
  }
}
