/*
 * A FrameLayout that is always as tall as it is wide, because onMeasure passes the width spec to
 * the parent measure for both dimensions. The height spec is ignored, so an exact width of 300 px
 * gives a 300 by 300 view.
 */
package com.bosch.ptmt.thermal.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {


    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) { super( context, attrs, defStyle ); }
    public SquareFrameLayout(Context context, AttributeSet attrs) { super( context, attrs ); }
    public SquareFrameLayout(Context context) {
        super(context);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure( widthSpec, widthSpec );
    }
}
