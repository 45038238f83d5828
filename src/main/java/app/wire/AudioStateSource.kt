package app.wire

/**
 * A message that carries extension fields.
 */
interface AudioStateSource {
  val fields: ExtensionFields
}
