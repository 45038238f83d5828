package app.resources;

import com.bosch.ptmt.na.thermal.R;

/**
 * Names the app's R resources (R.attr, merged in from AppCompat / Material Components) under the
 * holder name the code uses (AttrResources).
 */
public final class AttrResources {
    public static final int colorSurface = R.attr.colorSurface;
    public static final int materialThemeOverlay = R.attr.materialThemeOverlay;
    public static final int motionDurationShort1 = R.attr.motionDurationShort1;
    public static final int motionDurationShort2 = R.attr.motionDurationShort2;
    public static final int motionEasingLinearInterpolator = R.attr.motionEasingLinearInterpolator;
    public static final int theme = R.attr.theme;
}
