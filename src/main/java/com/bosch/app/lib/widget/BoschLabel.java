/*
 * Text view whose typeface and accessibility heading flag come from layout attributes.
 * applyAttributes runs from the attribute-taking constructors and reads one integer and one
 * boolean. It maps the integer to a font resource and marks the view as an accessibility heading
 * or not; the plain-context constructor applies neither.
 */
package com.bosch.app.lib.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

public class BoschLabel extends AppCompatTextView {

    public BoschLabel(Context context) {
        super(context);
    }

    public BoschLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public BoschLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    /**
     * Set attribute for the font style
     *
     * @param context
     * @param attrs
     */
    public final void applyAttributes(Context context, AttributeSet attrs) {
        Resources.Theme theme = context.getTheme();
        int[] attributeArray = com.bosch.ptmt.na.thermal.R.styleable.BoschLabel;
        // No default style attribute or style resource is passed, so only values from the layout
        // or theme count.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, attributeArray, 0, 0);
        int fontType = 0;
        boolean isHeading = false;
        try {
            fontType = typedArray.getInteger(res.styleable.BoschLabel_boschFontStyle, 0);
            isHeading = typedArray.getBoolean(res.styleable.BoschLabel_boschFontStyle, false);
        } finally {
            typedArray.recycle();
        }

        // Values 0, 1 and 2 pick regular, bold and regular italic; 0 is also the value used when
        // the attribute is absent, and any other value keeps the typeface the text view already
        // has.
        if (fontType == 0) {
            setTypeface(ResourcesCompat.getFont(context, app.drawable.FontResourceIds.bosch_sans_regular));
        } else if (fontType == 1) {
            setTypeface(ResourcesCompat.getFont(context, app.drawable.FontResourceIds.bosch_sans_bold));
        } else if(fontType == 2){
            setTypeface(ResourcesCompat.getFont(context, app.drawable.FontResourceIds.bosch_sans_regular_italic));
        }
        // Runs for every font value, so a false isHeading also sets the heading flag off.
        ViewCompat.setAccessibilityHeading(this, isHeading);
    }
}
