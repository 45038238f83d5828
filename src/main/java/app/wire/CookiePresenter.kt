package app.wire

/**
 * A message that can write itself to an [OutputWriter].
 */
interface CookiePresenter {
  /** The number of bytes [writeTo] writes. */
  val serializedSize: Int

  fun writeTo(writer: OutputWriter)
}
