/*
 * Eight color palette modes; None is declared last, so its ordinal is 7.
 */
package app.thermal;

public enum ColorMode {
	RAINBOW_LOW,
	RAINBOW_HIGH_MED,
	IRON,
	GRAY,
	BONE,
	INFERNO,
	COOL_WARM,
	None
}
