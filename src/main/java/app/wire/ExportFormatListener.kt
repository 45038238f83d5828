package app.wire

import java.util.AbstractMap

/**
 * Iterates the entries of [source], replacing a value still held as a [Lazy] by its resolved
 * value.
 */
class ExportFormatListener : Iterator<Map.Entry<*, *>> {
  @JvmField
  var source: Iterator<Map.Entry<*, *>>? = null

  override fun hasNext(): Boolean = source!!.hasNext()

  override fun next(): Map.Entry<*, *> {
    val entry = source!!.next()
    val value = entry.value
    return if (value is Lazy<*>) AbstractMap.SimpleImmutableEntry(entry.key, value.value) else entry
  }
}
