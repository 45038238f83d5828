/*
 * Copies twelve R.color ids into static int fields: bosch black, white, blue and gray shades, plus
 * the primary major-accent and neutral fill and text colours.
 */
package res;

import com.bosch.ptmt.na.thermal.R;

/**
 * Names the app's R resources (R.color) under the holder name the code uses (res.color).
 */
public final class color {
    /**
     * boschBlack, boschBlue50, boschGray70, boschWhite and primary_neutral_text copy the same R
     * constants as ColorResourceIds, so both holders hold equal ids for them.
     */
    public static final int boschBlack = R.color.boschBlack;
    public static final int boschBlue30 = R.color.boschBlue30;
    public static final int boschBlue50 = R.color.boschBlue50;
    public static final int boschGray60 = R.color.boschGray60;
    public static final int boschGray70 = R.color.boschGray70;
    public static final int boschGray80 = R.color.boschGray80;
    public static final int boschGray90 = R.color.boschGray90;
    public static final int boschWhite = R.color.boschWhite;
    public static final int primary_majoraccent_fill = R.color.primary_majoraccent_fill;
    public static final int primary_majoraccent_text = R.color.primary_majoraccent_text;
    public static final int primary_neutral_fill = R.color.primary_neutral_fill;
    public static final int primary_neutral_text = R.color.primary_neutral_text;
}
