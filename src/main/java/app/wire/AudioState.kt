package app.wire

/**
 * Describes an extension field: its [number], how it is encoded ([type]), and for a repeated
 * field whether its elements are written packed into one length-delimited record. Extensions sort
 * by number.
 */
class AudioState(
  @JvmField val number: Int,
  @JvmField val type: TypeFilter,
  @JvmField val repeated: Boolean,
  @JvmField val packed: Boolean,
) : Comparable<AudioState> {
  override fun compareTo(other: AudioState): Int = number.compareTo(other.number)
}
