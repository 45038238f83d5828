/*
 * Holds a hex digit table, a case-insensitive digit parser ('C' gives 12) and an offset-to-segment
 * binary search.
 */
package app.buffer

val hexDigitChars: CharArray = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7',
    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
)

internal fun hexDigitValue(c: Char): Int {
    return when {
        c in '0'..'9' -> c - '0'
        c in 'a'..'f' -> (c - 'a') + 10
        c in 'A'..'F' -> (c - 'A') + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $c")
    }
}

/**
 * Returns the first index whose directory entry is at least pos + 1. With entries 3, 7, 10, pos 5
 * gives 1 and pos 2 gives 0.
 */
internal fun SegmentedByteString.segmentIndexFor(pos: Int): Int {
    val target = pos + 1

    var sb = 0
    var elb = segments.size - 1

    while (sb <= elb) {
        val index = (sb + elb).ushr(1)
        val segmentOffset = directory[index]
        when {
            segmentOffset < target -> sb = index + 1
            segmentOffset > target -> elb = index - 1
            else -> return index
        }
    }

    // Not found: the insertion point is the segment index
    return sb
}
