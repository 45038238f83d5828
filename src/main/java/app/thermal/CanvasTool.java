/*
 * Seven canvas tool choices, None first, with no extra data per constant.
 */
package app.thermal;

public enum CanvasTool {
	None,
	Drawing,
	Background,
	Magnifier,
	Navigator,
	Preview,
	Export
}
