package sections

/**
 * A growable list that collectors append their results to.
 */
open class SectionList<T> : ArrayList<T>()
