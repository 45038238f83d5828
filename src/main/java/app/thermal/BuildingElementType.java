/*
 * Building element kinds, each carrying a fixed integer code from 0 to 4.
 */
package app.thermal;

public enum BuildingElementType {
	None(0),
	Door(1),
	Window(2),
	Energy(3),
	Breakthrough(4);
	
	public final int code;

	BuildingElementType(int c) {
		code = c;
	}
}
