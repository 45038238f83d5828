package naming

/**
 * The name of a declaration. A special name (such as `<init>`) is written in angle brackets and
 * never clashes with an identifier.
 */
class Name private constructor(private val name: String, val isSpecial: Boolean) : Comparable<Name> {

    fun asString(): String = name

    /**
     * The identifier of a name that is not special.
     */
    val identifier: String
        get() {
            check(!isSpecial) { "not identifier: $this" }
            return name
        }

    override fun compareTo(other: Name): Int = name.compareTo(other.name)

    override fun equals(other: Any?): Boolean =
        this === other || (other is Name && isSpecial == other.isSpecial && name == other.name)

    override fun hashCode(): Int = 31 * name.hashCode() + if (isSpecial) 1 else 0

    override fun toString(): String = name

    companion object {
        @JvmStatic
        fun identifier(name: String): Name = Name(name, false)

        @JvmStatic
        fun special(name: String): Name {
            require(name.startsWith("<")) { "special name must start with '<': $name" }
            return Name(name, true)
        }
    }
}
