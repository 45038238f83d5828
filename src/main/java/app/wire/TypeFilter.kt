package app.wire

/**
 * How a field is encoded on the wire: the [kind] of value it holds and its [wireType] (0 varint,
 * 1 fixed 64-bit, 2 length-delimited, 3 start group, 5 fixed 32-bit).
 */
enum class TypeFilter(@JvmField val kind: FieldType, @JvmField val wireType: Int) {
  DOUBLE(FieldType.DOUBLE, 1),
  FLOAT(FieldType.FLOAT, 5),
  INT64(FieldType.LONG, 0),
  UINT64(FieldType.LONG, 0),
  INT32(FieldType.INT, 0),
  FIXED64(FieldType.LONG, 1),
  FIXED32(FieldType.INT, 5),
  BOOL(FieldType.BOOLEAN, 0),
  STRING(FieldType.STRING, 2),
  GROUP(FieldType.MESSAGE, 3),
  MESSAGE(FieldType.MESSAGE, 2),
  BYTES(FieldType.BYTE_STRING, 2),
  UINT32(FieldType.INT, 0),
  ENUM(FieldType.ENUM, 0),
  SFIXED32(FieldType.INT, 5),
  SFIXED64(FieldType.LONG, 1),
  SINT32(FieldType.INT, 0),
  SINT64(FieldType.LONG, 0),
}
