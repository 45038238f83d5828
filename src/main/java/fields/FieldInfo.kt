package fields

/**
 * Describes one field of a message.
 *
 * @property number the field's number on the wire
 */
class FieldInfo(@JvmField val number: Int)
