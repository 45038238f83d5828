/*
 * Wraps an enum's entries array as a read-only List. contains and indexOf use an entry's ordinal
 * as its index and check identity at that slot instead of scanning.
 */
package enums

import java.io.Serializable

/**
 * Read-only list view over the entries of an enum.
 */
internal class EnumEntriesList<E : Enum<E>>(private val entries: Array<out E>) : AbstractList<E>(),
    EnumEntries<E>, Serializable {

    override val size: Int
        get() = entries.size

    override fun contains(element: E): Boolean {
        val ordinal = (element as Enum<*>).ordinal
        return ordinal in entries.indices && entries[ordinal] === element
    }

    override fun get(index: Int): E {
        val size = size
        if (index < 0 || index >= size) throw IndexOutOfBoundsException("index: $index, size: $size")
        return entries[index]
    }

    override fun indexOf(element: E): Int {
        val ordinal = (element as Enum<*>).ordinal
        // getOrNull yields null for an out-of-range ordinal, so the result is -1 rather than an
        // exception.
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * indexOf can only report the ordinal slot, so the last index equals the first.
     */
    override fun lastIndexOf(element: E): Int = indexOf(element)
}
