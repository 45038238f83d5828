package res;

import com.bosch.ptmt.na.thermal.R;

/**
 * Names the app's R resources (R.dimen) under the holder name the code uses (res.Dimens).
 */
public final class Dimens {
    public static final int rem0_5 = R.dimen.rem0_5;
}
