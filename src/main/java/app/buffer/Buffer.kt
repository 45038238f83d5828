package app.buffer

import java.io.EOFException
import java.nio.charset.Charset

/**
 * A queue of bytes held in a circular list of [Segment]s starting at [head]. Bytes are appended
 * with [write] and consumed from the front.
 */
class Buffer {
  @JvmField
  var head: Segment? = null

  /** The number of readable bytes. */
  var size: Long = 0L
    private set

  /** Appends [source] to the end of this buffer. */
  fun write(source: ByteArray): Buffer {
    var offset = 0
    while (offset < source.size) {
      val tail = writableSegment()
      val count = minOf(source.size - offset, Segment.SIZE - tail.limit)
      System.arraycopy(source, offset, tail.data, tail.limit, count)
      tail.limit += count
      offset += count
      size += count
    }
    return this
  }

  /** Returns the byte at [pos] without consuming it. */
  operator fun get(pos: Long): Byte {
    if (pos < 0 || pos >= size) throw IndexOutOfBoundsException("pos=$pos size=$size")
    var s = head!!
    var offset = pos
    while (offset >= s.limit - s.pos) {
      offset -= s.limit - s.pos
      s = s.next!!
    }
    return s.data[(s.pos + offset).toInt()]
  }

  /** Consumes [byteCount] bytes and decodes them with [charset]. */
  @Throws(EOFException::class)
  fun readString(byteCount: Long, charset: Charset): String {
    require(byteCount in 0..Int.MAX_VALUE) { "byteCount: $byteCount" }
    if (size < byteCount) throw EOFException()
    val bytes = ByteArray(byteCount.toInt())
    var offset = 0
    while (offset < bytes.size) {
      val s = head!!
      val count = minOf(bytes.size - offset, s.limit - s.pos)
      System.arraycopy(s.data, s.pos, bytes, offset, count)
      offset += count
      consume(count)
    }
    return String(bytes, charset)
  }

  /** Discards [byteCount] bytes from the front. */
  @Throws(EOFException::class)
  fun skip(byteCount: Long) {
    var remaining = byteCount
    while (remaining > 0) {
      val s = head ?: throw EOFException()
      val count = minOf(remaining, (s.limit - s.pos).toLong()).toInt()
      consume(count)
      remaining -= count
    }
  }

  /** Removes [count] bytes from the head segment, unlinking it when it is emptied. */
  private fun consume(count: Int) {
    val s = head!!
    s.pos += count
    size -= count
    if (s.pos == s.limit) {
      if (s.next === s) {
        head = null
      } else {
        val next = s.next!!
        val prev = s.prev!!
        prev.next = next
        next.prev = prev
        head = next
      }
      s.next = null
      s.prev = null
    }
  }

  /** The tail segment when it has room, else a new segment linked in as the tail. */
  private fun writableSegment(): Segment {
    val first = head
    if (first == null) {
      val s = Segment()
      s.next = s
      s.prev = s
      head = s
      return s
    }
    val tail = first.prev!!
    if (tail.limit < Segment.SIZE) return tail
    val s = Segment()
    s.prev = tail
    s.next = first
    tail.next = s
    first.prev = s
    return s
  }
}
