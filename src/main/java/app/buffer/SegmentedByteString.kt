package app.buffer

/**
 * An immutable byte string held in several arrays.
 *
 * @property segments the arrays holding the bytes, in order
 * @property directory for each segment, the byte offset just past its end in the whole string;
 *   then, for each segment, the position in its array where its bytes start
 */
class SegmentedByteString(
  @JvmField val segments: Array<ByteArray>,
  @JvmField val directory: IntArray,
)
