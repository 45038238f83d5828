/*
 * Ten shape kinds, None first; Line marks a single line.
 */
package app.thermal;

public enum ShapeType {
	None,
	Line, // single line
	Polygon,
	CircularArc,
	Rect,
	QuickLine,
	Angle,
	Stairs,
	Highlighter,
	Circle
}
