package equivalence

import descriptors.CallableMember
import descriptors.TypeVariable

/**
 * Decides whether two declarations stand for the same thing, such as the type variables of two
 * members that override one another.
 */
object EquivalenceChecker {

    /**
     * Two type variables are equivalent when they are the same, or when they sit at the same
     * index of different but equivalent owners. Owners that are members are equivalent only as
     * [matcher] says; other owners by [areEquivalent].
     */
    @JvmStatic
    fun areTypeVariablesEquivalent(
        a: TypeVariable,
        b: TypeVariable,
        allowCopies: Boolean,
        matcher: MemberPairMatcher,
    ): Boolean {
        if (a == b) return true
        val aOwner = a.owner
        val bOwner = b.owner
        if (aOwner == bOwner) return false
        val ownersEquivalent =
            if (aOwner is CallableMember || bOwner is CallableMember) matcher.matches(aOwner, bOwner)
            else areEquivalent(aOwner, bOwner, allowCopies, matcher)
        return ownersEquivalent && a.index == b.index
    }

    /**
     * Type variables compare as in [areTypeVariablesEquivalent]; anything else by equality.
     */
    @JvmStatic
    fun areEquivalent(a: Any?, b: Any?, allowCopies: Boolean, matcher: MemberPairMatcher): Boolean {
        if (a is TypeVariable && b is TypeVariable) return areTypeVariablesEquivalent(a, b, allowCopies, matcher)
        return a == b
    }
}
