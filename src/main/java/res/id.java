package res;

import com.bosch.ptmt.na.thermal.R;

/**
 * Names the app's R resources (R.id) under the holder name the code uses (res.id).
 */
public final class id {
    public static final int expandableListView = R.id.expandableListView;
    public static final int optionIcon = R.id.optionIcon;
    public static final int optionText = R.id.optionText;
    public static final int progress = R.id.progress;
    public static final int progressIndeterminate = R.id.progressIndeterminate;
    public static final int side_navigation_close = R.id.side_navigation_close;
    public static final int side_navigation_title = R.id.side_navigation_title;
}
