package enums

/**
 * A read-only list of the entries of an enum, in ordinal order.
 */
interface EnumEntries<E : Enum<E>> : List<E>
