package res;

import com.bosch.ptmt.na.thermal.R;

/**
 * Names the app's R resources (R.id) under the holder name the code uses (res.ViewResourceIds).
 */
public final class ViewResourceIds {
    public static final int edit_text = R.id.edit_text;
    public static final int lineView = R.id.lineView;
    public static final int notification_icon = R.id.notification_icon;
    public static final int notification_text = R.id.notification_text;
}
