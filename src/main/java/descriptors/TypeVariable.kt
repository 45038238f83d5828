package descriptors

/**
 * Describes a type variable of a class or callable.
 */
interface TypeVariable {
    /** The class or [CallableMember] that declares this type variable. */
    val owner: Any?

    /** The position of this type variable in its owner's list of type variables. */
    val index: Int
}
