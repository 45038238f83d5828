/*
 * Mutable app-wide static settings; palette refers to the same array as ColorPalette.colors.
 */
package app.ui2;

public abstract class AppFlags {
	public static Boolean initFlag = Boolean.valueOf(false);
	public static Boolean enabledFlag = Boolean.valueOf(false);
	public static int gridOffset = -15;
	public static final int[] palette = ColorPalette.colors;
}
