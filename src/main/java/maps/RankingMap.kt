package maps

/**
 * Gives each of a fixed set of keys a rank; keys that share a rank, or that have none, cannot be
 * ordered against each other.
 */
class RankingMap(private val ranks: Map<Any, Int>) {

    fun rankOf(key: Any): Int? = ranks[key]

    /**
     * The difference of the two ranks: positive when first ranks higher, 0 for the same key, and
     * null when either key has no rank or both share one.
     */
    fun compare(first: Any, second: Any): Int? {
        if (first == second) return 0
        val firstRank = ranks[first]
        val secondRank = ranks[second]
        if (firstRank == null || secondRank == null || firstRank == secondRank) return null
        return firstRank - secondRank
    }
}
