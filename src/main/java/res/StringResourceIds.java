package res;

import com.bosch.ptmt.na.thermal.R;

/**
 * Names the app's R resources (R.string) under the holder name the code uses (res.StringResourceIds).
 */
public final class StringResourceIds {
    public static final int accessibility_notification_error = R.string.accessibility_notification_error;
    public static final int accessibility_notification_success = R.string.accessibility_notification_success;
    public static final int accessibility_notification_warning = R.string.accessibility_notification_warning;
}
