package res;

import com.bosch.ptmt.na.thermal.R;

/**
 * Names the app's R resources (R.styleable) under the holder name the code uses (res.styleable).
 */
public final class styleable {
    public static final int BoschImageView_boschIcon = R.styleable.BoschImageView_boschIcon;
    public static final int BoschImageView_color = R.styleable.BoschImageView_color;
    public static final int BoschImageView_iconDrawable = R.styleable.BoschImageView_iconDrawable;
    public static final int BoschLabel_boschFontStyle = R.styleable.BoschLabel_boschFontStyle;
    public static final int BoschProgressIndicator_indeterminate = R.styleable.BoschProgressIndicator_indeterminate;
    public static final int BoschSideNavigation_title = R.styleable.BoschSideNavigation_title;
}
