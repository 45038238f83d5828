package result

/**
 * The [Ok] variant contains the result of successful operation.
 */
class Ok<V>(val value: V) : Result<V, Nothing>() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as Ok<*>
        return value == other.value
    }

    /**
     * A null value hashes to 0, matching equals, which treats two null values as equal.
     */
    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String = "Ok($value)"
}
