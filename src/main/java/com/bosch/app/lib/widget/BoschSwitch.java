/*
 * Switch that applies the regular sans font resource as its typeface in each of its three
 * constructors. Each one does this after the superclass has applied attributes and style, so the
 * font replaces any typeface they set.
 */
package com.bosch.app.lib.widget;

import app.drawable.FontResourceIds;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;

public class BoschSwitch extends SwitchCompat {

    public BoschSwitch(Context context) {
        super(context);
        // A null context skips the font and keeps whatever typeface the superclass applied.
        if (context != null) {
            this.setTypeface(ResourcesCompat.getFont(context, FontResourceIds.bosch_sans_regular));
        }
    }

    public BoschSwitch(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (context != null) {
            this.setTypeface(ResourcesCompat.getFont(context, FontResourceIds.bosch_sans_regular));
        }
    }

    public BoschSwitch(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (context != null) {
            this.setTypeface(ResourcesCompat.getFont(context, FontResourceIds.bosch_sans_regular));
        }
    }
}
