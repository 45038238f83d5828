package res;

import com.bosch.ptmt.na.thermal.R;

/**
 * Names the app's R resources (R.attr) under the holder name the code uses (res.AttrResourceIds).
 */
public final class AttrResourceIds {
    public static final int seekBarStyle = R.attr.seekBarStyle;
}
