package app.buffer

/**
 * A piece of a [Buffer]: bytes from [pos] (inclusive) to [limit] (exclusive) of [data] are
 * readable. Segments form a circular doubly linked list through [next] and [prev].
 */
class Segment(@JvmField val data: ByteArray, @JvmField var pos: Int, @JvmField var limit: Int) {
  @JvmField
  var next: Segment? = null

  @JvmField
  var prev: Segment? = null

  constructor() : this(ByteArray(SIZE), 0, 0)

  companion object {
    /** The size of every segment's byte array. */
    const val SIZE = 8192
  }
}
