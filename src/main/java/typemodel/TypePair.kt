package typemodel

/**
 * The constructor of a type: what a type is built from before its arguments are applied.
 */
interface TypePair {
    /** The class or type variable that declares this type, or null when there is none. */
    fun classifier(): Any?
}
