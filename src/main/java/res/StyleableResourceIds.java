/*
 * Copies two styleable attribute arrays and their attribute indices, one set for the slider and
 * one for the text field, for reading these views' XML attributes.
 */
package res;

import com.bosch.ptmt.na.thermal.R;

/**
 * Names the app's R resources (R.styleable) under the holder name the code uses (res.StyleableResourceIds).
 */
public final class StyleableResourceIds {
    /**
     * An int[] field is the attribute array passed when obtaining styled attributes. The int
     * fields that follow are indices into the TypedArray that call returns.
     */
    public static final int[] BoschSlider = R.styleable.BoschSlider;
    public static final int BoschSlider_enabled = R.styleable.BoschSlider_enabled;
    public static final int BoschSlider_showLabel = R.styleable.BoschSlider_showLabel;
    public static final int BoschSlider_vertical = R.styleable.BoschSlider_vertical;
    public static final int[] BoschTextField = R.styleable.BoschTextField;
    public static final int BoschTextField_android_enabled = R.styleable.BoschTextField_android_enabled;
    public static final int BoschTextField_android_hint = R.styleable.BoschTextField_android_hint;
    public static final int BoschTextField_android_text = R.styleable.BoschTextField_android_text;
    public static final int BoschTextField_label = R.styleable.BoschTextField_label;
}
