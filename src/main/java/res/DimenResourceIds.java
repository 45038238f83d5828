package res;

import com.bosch.ptmt.na.thermal.R;

/**
 * Names the app's R resources (R.dimen) under the holder name the code uses (res.DimenResourceIds).
 */
public final class DimenResourceIds {
    public static final int rem0_5 = R.dimen.rem0_5;
    public static final int rem0_75 = R.dimen.rem0_75;
    public static final int rem3 = R.dimen.rem3;
    public static final int text_rem1 = R.dimen.text_rem1;
}
