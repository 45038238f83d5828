package res;

import com.bosch.ptmt.na.thermal.R;

/**
 * Names the app's R resources (R.layout) under the holder name the code uses (res.layout).
 */
public final class layout {
    public static final int bosch_option_bar_item = R.layout.bosch_option_bar_item;
    public static final int bosch_progress_indicator = R.layout.bosch_progress_indicator;
    public static final int bosch_side_navigation = R.layout.bosch_side_navigation;
}
