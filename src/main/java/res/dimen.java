package res;

import com.bosch.ptmt.na.thermal.R;

/**
 * Names the app's R resources (R.dimen) under the holder name the code uses (res.dimen).
 */
public final class dimen {
    public static final int rem1 = R.dimen.rem1;
}
