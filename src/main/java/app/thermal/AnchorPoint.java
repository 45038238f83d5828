/*
 * Declares four anchor choices; None comes first, with ordinal zero.
 */
package app.thermal;

public enum AnchorPoint {
	None,
	Start,
	End,
	Center
}
