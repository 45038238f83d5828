/*
 * Stand-in for the type substitution of the Kotlin type-system internals; it is only held as a
 * value, so it declares no members.
 */
package types;

public interface TypeSubstitution {
}
