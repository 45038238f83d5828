package res;

import com.bosch.ptmt.na.thermal.R;

/**
 * Names the app's R resources (R.string) under the holder name the code uses (res.string).
 */
public final class string {
    public static final int accessibility_page_indicator_page = R.string.accessibility_page_indicator_page;
    public static final int accessibility_progressbar_100_percent = R.string.accessibility_progressbar_100_percent;
    public static final int accessibility_progressbar_indeterminate = R.string.accessibility_progressbar_indeterminate;
    public static final int accessibility_progressbar_progress = R.string.accessibility_progressbar_progress;
}
