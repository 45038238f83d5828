package entries

/**
 * One entry of a message's layout, paired by index with the [fields.FieldInfo] of its field.
 */
class Entry
