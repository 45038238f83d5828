package app.resources;

import com.bosch.ptmt.na.thermal.R;

/**
 * Names the app's R resources (R.string, merged in from Material Components) under the holder
 * name the code uses (StringIds).
 */
public final class StringIds {
    public static final int mtrl_picker_toggle_to_day_selection = R.string.mtrl_picker_toggle_to_day_selection;
    public static final int mtrl_picker_toggle_to_year_selection = R.string.mtrl_picker_toggle_to_year_selection;
}
