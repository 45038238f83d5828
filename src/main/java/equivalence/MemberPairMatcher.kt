package equivalence

import descriptors.CallableMember

/**
 * Treats exactly one pair of members as equivalent: [first] on the left with [second] on the right.
 */
class MemberPairMatcher(private val first: CallableMember, private val second: CallableMember) {
    fun matches(left: Any?, right: Any?): Boolean = left == first && right == second
}
