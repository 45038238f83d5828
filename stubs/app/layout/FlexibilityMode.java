/*
 * Stand-in for the flexibility mode of the Kotlin type-system internals that LayoutOptions holds;
 * it is only held as a value, so it declares no members.
 */
package app.layout;

public interface FlexibilityMode {
}
