/*
 * computeSize and writeValue switch on the same TypeFilter and must agree case by case, because a
 * length prefix written before a message's bytes comes from its serializedSize. Neither writes a
 * tag; callers take it from the TypeFilter's wireType. A value whose runtime type differs from the
 * one its case casts to throws ClassCastException, and a null value throws as well.
 */
package app.wire

import java.io.IOException

/**
 * Sizes and writes single field values without their tag, in the encoding of their [TypeFilter].
 * Integers come as Int or Long, enums as their Int number, strings as String, bytes as ByteArray
 * and messages and groups as [CookiePresenter].
 */
object SnackbarDismissListener {

  @JvmStatic
  fun computeSize(type: TypeFilter, value: Any?): Int {
    return when (type) {
      TypeFilter.DOUBLE, TypeFilter.FIXED64, TypeFilter.SFIXED64 -> 8
      TypeFilter.FLOAT, TypeFilter.FIXED32, TypeFilter.SFIXED32 -> 4
      TypeFilter.BOOL -> 1
      TypeFilter.INT64, TypeFilter.UINT64 -> varintSize((value as Long))
      TypeFilter.SINT64 -> varintSize(zigZag(value as Long))
      TypeFilter.INT32, TypeFilter.ENUM -> varintSize((value as Int).toLong())
      TypeFilter.UINT32 -> varintSize((value as Int).toLong() and 0xFFFFFFFFL)
      TypeFilter.SINT32 -> varintSize(zigZag((value as Int).toLong()))
      // Counts UTF-8 bytes, not characters: "é" is two bytes, so the size is 1 + 2 = 3.
      TypeFilter.STRING -> lengthDelimitedSize((value as String).toByteArray(Charsets.UTF_8).size)
      TypeFilter.BYTES -> lengthDelimitedSize((value as ByteArray).size)
      TypeFilter.MESSAGE -> lengthDelimitedSize((value as CookiePresenter).serializedSize)
      // A group has no length prefix, so its size is only the message's own bytes.
      TypeFilter.GROUP -> (value as CookiePresenter).serializedSize
    }
  }

  @JvmStatic
  @Throws(IOException::class)
  fun writeValue(writer: OutputWriter, type: TypeFilter, value: Any?) {
    when (type) {
      TypeFilter.DOUBLE -> writer.writeFixed64((value as Double).toRawBits())
      TypeFilter.FLOAT -> writer.writeFixed32((value as Float).toRawBits())
      TypeFilter.FIXED64, TypeFilter.SFIXED64 -> writer.writeFixed64(value as Long)
      TypeFilter.FIXED32, TypeFilter.SFIXED32 -> writer.writeFixed32(value as Int)
      // Always one byte, which matches the fixed size of 1 given for BOOL.
      TypeFilter.BOOL -> writer.writeVarint64(if (value as Boolean) 1L else 0L)
      TypeFilter.INT64, TypeFilter.UINT64 -> writer.writeVarint64(value as Long)
      TypeFilter.SINT64 -> writer.writeVarint64(zigZag(value as Long))
      // Negative 32-bit values are sign-extended to ten bytes, as for int64.
      TypeFilter.INT32, TypeFilter.ENUM -> writer.writeVarint64((value as Int).toLong())
      // writeVarint masks to 32 bits, so -1 takes 5 bytes here, while INT32 sign-extends it to 10.
      TypeFilter.UINT32 -> writer.writeVarint(value as Int)
      TypeFilter.SINT32 -> writer.writeVarint64(zigZag((value as Int).toLong()))
      TypeFilter.STRING -> {
        val bytes = (value as String).toByteArray(Charsets.UTF_8)
        writer.writeVarint(bytes.size)
        writer.writeBytes(bytes)
      }
      TypeFilter.BYTES -> {
        val bytes = value as ByteArray
        writer.writeVarint(bytes.size)
        writer.writeBytes(bytes)
      }
      TypeFilter.MESSAGE -> {
        val message = value as CookiePresenter
        writer.writeVarint(message.serializedSize)
        message.writeTo(writer)
      }
      TypeFilter.GROUP -> (value as CookiePresenter).writeTo(writer)
    }
  }

  /**
   * Maps small magnitudes of either sign to small unsigned numbers: -1 gives 1, 1 gives 2, -2
   * gives 3.
   */
  private fun zigZag(value: Long): Long = (value shl 1) xor (value shr 63)

  /**
   * A length varint followed by the payload; for example, 200 bytes take 2 + 200 = 202.
   */
  private fun lengthDelimitedSize(length: Int): Int = varintSize(length.toLong()) + length

  /**
   * One byte per started group of seven bits, with at least one byte: 0 gives 1 and 300 gives 2.
   * The unsigned shift ends the loop for negatives too, which take 10 bytes.
   */
  private fun varintSize(value: Long): Int {
    var size = 1
    var rest = value ushr 7
    while (rest != 0L) {
      size++
      rest = rest ushr 7
    }
    return size
  }
}
