/*
 * Eight wall points: None, Start, End, four numbered points, and Wall.
 */
package app.thermal;

public enum WallPoint {
	None,
	Start,
	End,
	Point1,
	Point2,
	Point3,
	Point4,
	Wall
}
