package descriptors

/**
 * The visibility of a declaration, such as private or protected.
 *
 * @property name the visibility's keyword
 * @property isPublicAPI whether a declaration with this visibility is part of the public API
 */
abstract class Visibility protected constructor(val name: String, val isPublicAPI: Boolean) {

    /**
     * Positive when this is more visible than [visibility], negative when less, 0 when the same,
     * null when the two cannot be ranked.
     */
    open fun compareWith(visibility: Visibility): Int? = Visibilities.ranking.compare(this, visibility)

    open fun displayName(): String = name

    /**
     * The visibility this one is treated as when visibilities are compared across languages.
     */
    open fun normalize(): Visibility = this

    final override fun toString(): String = displayName()
}
