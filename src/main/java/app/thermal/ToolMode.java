/*
 * Sixteen tool modes, with None first and Emissivity last.
 */
package app.thermal;

public enum ToolMode {
	None,
	Select,
	Draw,
	Measure,
	Note,
	BreakThrough,
	Rectangle,
	Angle,
	CrossHair,
	Background,
	Magnifier,
	Navigator,
	Preview,
	Highlighter,
	Circle,
	Emissivity
}
