package app.wire

import java.io.IOException
import java.io.OutputStream

/**
 * Writes the protocol buffer wire format to [out].
 */
class OutputWriter(private val out: OutputStream) {

  /** Writes the tag of field [number] with [wireType]. */
  @Throws(IOException::class)
  fun writeTag(number: Int, wireType: Int) {
    writeVarint((number shl 3) or wireType)
  }

  /** Writes [value] as an unsigned 32-bit varint. */
  @Throws(IOException::class)
  fun writeVarint(value: Int) {
    writeVarint64(value.toLong() and 0xFFFFFFFFL)
  }

  /** Writes [value] as a 64-bit varint, seven bits a byte, lowest first. */
  @Throws(IOException::class)
  fun writeVarint64(value: Long) {
    var rest = value
    while (rest and 0x7FL.inv() != 0L) {
      out.write(((rest and 0x7F) or 0x80).toInt())
      rest = rest ushr 7
    }
    out.write(rest.toInt())
  }

  @Throws(IOException::class)
  fun writeFixed32(value: Int) {
    for (shift in 0 until 32 step 8) out.write((value ushr shift) and 0xFF)
  }

  @Throws(IOException::class)
  fun writeFixed64(value: Long) {
    for (shift in 0 until 64 step 8) out.write(((value ushr shift) and 0xFF).toInt())
  }

  @Throws(IOException::class)
  fun writeBytes(bytes: ByteArray) {
    out.write(bytes)
  }

  /** Writes [message] as field [number]: tag, length, then the message's bytes. */
  @Throws(IOException::class)
  fun writeMessage(number: Int, message: CookiePresenter) {
    writeTag(number, 2)
    writeVarint(message.serializedSize)
    message.writeTo(this)
  }
}
