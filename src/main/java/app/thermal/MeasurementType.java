/*
 * Seven measurement kinds, with None first at ordinal zero.
 */
package app.thermal;

public enum MeasurementType {
	None,
	Line,
	Area,
	Point2Point,
	Volume,
	Angle,
	Circle
}
