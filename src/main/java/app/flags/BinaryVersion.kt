package app.flags

/**
 * Base class for a binary version of the form major.minor.patch, optionally followed by extra components.
 */
abstract class BinaryVersion(vararg numbers: Int) {
    /**
     * The components of the version as given; the first three are "major", "minor" and "patch".
     */
    val numbers: IntArray

    /**
     * The first component of the binary version, `X`.
     */
    val major: Int

    /**
     * The second component of the binary version, `Y`.
     */
    val minor: Int

    /**
     * The third component of the binary version, `Z`.
     */
    val patch: Int

    /**
     * If array is longer than 3, then stores all remaining elements.
     */
    val extraComponents: List<Int>

    /**
     * Returns true if this binary version is at least as high as the version with the given components.
     */
    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        // Compares major, then minor, then patch; extra components never count. Example: 1.4.0 is
        // at least 1.3.9, but 1.3.8 is not.
        if (this.major > major) return true
        if (this.major < major) return false
        if (this.minor > minor) return true
        return if (this.minor < minor) false else this.patch >= patch
    }

    final override fun equals(o: Any?): Boolean {
        // Requires the same runtime class, so two subclasses with identical numbers are never
        // equal.
        if (o == null || javaClass != o.javaClass) return false
        val that = o as BinaryVersion

        return this.major == that.major && this.minor == that.minor && this.patch == that.patch &&
                extraComponents == that.extraComponents
    }

    final override fun hashCode(): Int {
        var result = major
        // Each step works out to 32 times the running value plus the next component; major 1,
        // minor 2 gives 34.
        result += 31 * result + minor
        result += 31 * result + patch
        result += 31 * result + extraComponents.hashCode()
        return result
    }

    final override fun toString(): String {
        val result = ArrayList<Int>()
        for (number in numbers) {
            // Printing stops at the first -1, so an empty version, or one starting with -1, prints
            // unknown.
            if (number == -1) break
            result.add(number)
        }
        return if (result.isEmpty()) "unknown" else result.joinToString(".")
    }

    init {
        this.numbers = numbers
        // Missing components default to -1.
        this.major = numbers.getOrNull(0) ?: -1
        this.minor = numbers.getOrNull(1) ?: -1
        this.patch = numbers.getOrNull(2) ?: -1

        extraComponents =
                if (numbers.size > 3) {
                    // More than 1024 components throws IllegalArgumentException, so at most 1021
                    // extra components are kept.
                    if (numbers.size > 1024) {
                        throw IllegalArgumentException(
                                (
                                        "BinaryVersion with length more than 1024 are not supported. " +
                                                "Provided length " + numbers.size + "."
                                        )
                        )
                    }
                    // Components after the third are copied; 1.2.3.4.5 gives [4, 5].
                    numbers.asList().subList(3, numbers.size).toList()
                } else {
                    emptyList()
                }
    }
}
