/*
 * Layout parameters with an extra gravity value, which neither constructor reads or copies, so it
 * stays 0 until it is set.
 */
package app.thermal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Custom LayoutParams class with an additional gravity field.
 */
public final class ThermoLayoutParams extends ViewGroup.LayoutParams {

    public int gravity;

    public ThermoLayoutParams(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ThermoLayoutParams(final ViewGroup.LayoutParams source) {
        super(source);
    }
}
