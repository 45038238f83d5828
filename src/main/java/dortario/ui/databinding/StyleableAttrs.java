package dortario.ui.databinding;

import com.bosch.ptmt.na.thermal.R;

/**
 * Names the app's R resources (R.styleable arrays, declared in res/values/attrs.xml) under the
 * holder name the code uses (StyleableAttrs). Their users read the attributes by position.
 */
public final class StyleableAttrs {
    public static final int[] CropImageView = R.styleable.CropImageView;
    public static final int[] MenuValueField = R.styleable.MenuValueField;
    public static final int[] SkecthOrientation_Handler = R.styleable.SkecthOrientation_Handler;
    public static final int[] TextViewTTF = R.styleable.TextViewTTF;
}
