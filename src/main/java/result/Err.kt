package result

/**
 * The [Err] variant contains the error of a failed operation.
 */
class Err<E>(val value: E) : Result<Nothing, E>() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing classes keeps an Err from ever equaling an Ok holding an equal value.
        if (other == null || this::class != other::class) return false

        other as Err<*>
        return value == other.value
    }

    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String = "Err($value)"
}
