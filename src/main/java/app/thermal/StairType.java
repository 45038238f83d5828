/*
 * Two stair kinds with integer codes 0 and 1, matching their ordinals.
 */
package app.thermal;

public enum StairType {
	None(0),
	Stairs(1);
	
	public final int code;

	StairType(int c) {
		code = c;
	}
}
