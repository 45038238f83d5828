package util

/**
 * Byte helpers for parsing Bluetooth advertising records.
 */
object BindingAdapters {

    /** Reverses the array in place, e.g. a little-endian address into display order. */
    @JvmStatic
    fun reverse(bytes: ByteArray) {
        var i = 0
        var j = bytes.size - 1
        while (i < j) {
            val b = bytes[i]
            bytes[i] = bytes[j]
            bytes[j] = b
            i++
            j--
        }
    }

    /** Two upper-case hex digits per byte, without separators, e.g. {0x0A, 0xFF} gives "0AFF". */
    @JvmStatic
    fun toHexString(bytes: ByteArray): String {
        val digits = "0123456789ABCDEF"
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            val v = b.toInt() and 0xff
            sb.append(digits[v ushr 4]).append(digits[v and 0x0f])
        }
        return sb.toString()
    }
}
