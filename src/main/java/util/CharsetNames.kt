package util

import android.os.Parcel
import sections.SectionList

/**
 * Writes parcelables in the id-tagged layout their creators read back: an object header, then
 * each field as a header (field id and byte size) followed by its value, so a reader can skip
 * fields it does not know.
 */
object CharsetNames {

    /** Header word that announces a size in the following int instead of in the header itself. */
    private const val LONG_SIZE_MARK = -0x10000

    /**
     * Starts an object with the given header id and a size placeholder; returns the position
     * [finishObjectHeader] needs.
     */
    @JvmStatic
    fun beginObjectHeader(parcel: Parcel, headerId: Int): Int {
        parcel.writeInt(LONG_SIZE_MARK or headerId)
        parcel.writeInt(0)
        return parcel.dataPosition()
    }

    /** Fills in the size of the object started at [start]. */
    @JvmStatic
    fun finishObjectHeader(parcel: Parcel, start: Int) {
        val end = parcel.dataPosition()
        parcel.setDataPosition(start - 4)
        parcel.writeInt(end - start)
        parcel.setDataPosition(end)
    }

    /** Writes the header of field [id] whose value of [size] bytes follows. */
    @JvmStatic
    fun writeHeader(parcel: Parcel, id: Int, size: Int) {
        if (size >= 0xffff) {
            parcel.writeInt(LONG_SIZE_MARK or id)
            parcel.writeInt(size)
        } else {
            parcel.writeInt((size shl 16) or id)
        }
    }

    /** Writes string field [id]; a null value writes nothing, so the reader keeps its default. */
    @JvmStatic
    fun writeString(parcel: Parcel, id: Int, value: String?) {
        if (value == null) {
            return
        }
        val start = beginObjectHeader(parcel, id)
        parcel.writeString(value)
        finishObjectHeader(parcel, start)
    }

    /** The collected sections as a read-only list, in the order they were added. */
    @JvmStatic
    fun <T> buildList(list: SectionList<T>): List<T> = list.toList()
}
