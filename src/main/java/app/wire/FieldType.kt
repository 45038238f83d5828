package app.wire

/**
 * The kind of value a field holds, independent of how it is encoded.
 */
enum class FieldType {
  INT,
  LONG,
  FLOAT,
  DOUBLE,
  BOOLEAN,
  STRING,
  BYTE_STRING,
  ENUM,
  MESSAGE,
}
