/*
 * Copies eleven R.color ids into static int fields on this holder. Most are paired 40 and 90
 * shades of blue, green, red and yellow.
 */
package res;

import com.bosch.ptmt.na.thermal.R;

/**
 * Names the app's R resources (R.color) under the holder name the code uses (res.Colors).
 */
public final class Colors {
    public static final int boschBlue40 = R.color.boschBlue40;
    public static final int boschBlue90 = R.color.boschBlue90;
    public static final int boschGreen40 = R.color.boschGreen40;
    public static final int boschGreen90 = R.color.boschGreen90;
    public static final int boschRed40 = R.color.boschRed40;
    public static final int boschRed90 = R.color.boschRed90;
    /**
     * boschShadowColor and boschWhite copy the same R constants as the like-named fields of
     * ColorResourceIds, so both holders give equal ids for them.
     */
    public static final int boschShadowColor = R.color.boschShadowColor;
    public static final int boschWhite = R.color.boschWhite;
    public static final int boschYellow40 = R.color.boschYellow40;
    public static final int boschYellow90 = R.color.boschYellow90;
    public static final int floating_plain_fill = R.color.floating_plain_fill;
}
