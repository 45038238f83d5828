package res;

import com.bosch.ptmt.na.thermal.R;

/**
 * Names the app's R resources (R.layout) under the holder name the code uses (res.LayoutResourceIds).
 */
public final class LayoutResourceIds {
    public static final int bosch_app_header = R.layout.bosch_app_header;
    public static final int bosch_text_field = R.layout.bosch_text_field;
}
