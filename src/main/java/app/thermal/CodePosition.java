/*
 * Code positions with integer codes 0 to 7, equal to their declaration order.
 */
package app.thermal;

public enum CodePosition {
	None(0),
	LeftUp(1),
	WingUp(2),
	RightUp(3),
	LeftDown(4),
	WingDown(5),
	RightDown(6),
	Breakthrough(7);

	public final int code;

	CodePosition(int c) {
		code = c;
	}
}
