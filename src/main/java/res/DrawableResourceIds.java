package res;

import com.bosch.ptmt.na.thermal.R;

/**
 * Names the app's R resources (R.drawable) under the holder name the code uses (res.DrawableResourceIds).
 */
public final class DrawableResourceIds {
    public static final int bosch_ic_alert_error_filled = R.drawable.bosch_ic_alert_error_filled;
    public static final int bosch_ic_alert_success_filled = R.drawable.bosch_ic_alert_success_filled;
    public static final int bosch_ic_alert_warning_filled = R.drawable.bosch_ic_alert_warning_filled;
}
