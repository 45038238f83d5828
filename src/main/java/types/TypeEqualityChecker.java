/*
 * A single comparison of two type pairs, answering whether they are equal.
 */
package types;

import typemodel.TypePair;

public interface TypeEqualityChecker {
    boolean areEqual(TypePair first, TypePair second);
}
