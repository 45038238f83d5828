/*
 * Copies nine R.color ids into static int fields, so callers can reach these colours through this
 * holder instead of R.
 */
package res;

import com.bosch.ptmt.na.thermal.R;

/**
 * Names the app's R resources (R.color) under the holder name the code uses (res.ColorResourceIds).
 */
public final class ColorResourceIds {
    /**
     * Each field takes its R.color constant as is, so renaming or removing the colour resource
     * breaks compilation at that field.
     */
    public static final int boschBlack = R.color.boschBlack;
    public static final int boschBlue50 = R.color.boschBlue50;
    public static final int boschGray70 = R.color.boschGray70;
    public static final int boschGreen60 = R.color.boschGreen60;
    public static final int boschRed50 = R.color.boschRed50;
    public static final int boschShadowColor = R.color.boschShadowColor;
    public static final int boschWhite = R.color.boschWhite;
    public static final int boschYellow85 = R.color.boschYellow85;
    public static final int primary_neutral_text = R.color.primary_neutral_text;
}
