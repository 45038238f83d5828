package regex

/**
 * Patterns for numbers typed or shown as text.
 */
object NumberRegex {
    /** A plain decimal number with "." as separator, e.g. "12" or "12.99". */
    @JvmField
    val NUMBER = Regex("\\d+(\\.\\d+)?")
}
