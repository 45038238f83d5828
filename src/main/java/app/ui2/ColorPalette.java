/*
 * Five packed ARGB color ints built once at class load; AppFlags.palette holds this same array.
 */
package app.ui2;

import android.graphics.Color;

public abstract class ColorPalette {
	public static final int[] colors = new int[]{
		    -334806, 
			Color.parseColor("#78be20"),
			Color.parseColor("#b90276"),
			Color.parseColor("#50237f"),
			Color.parseColor("#000000")};
}
