/*
 * Measures a drawer layout that demands an exact width and height and gives every visible child
 * the full size. Content children get the layout size minus their margins. Drawer children get the
 * layout's own measure specs unchanged, so a drawer can be as wide as the layout. The parent
 * class's measuring is never called.
 */
package com.bosch.app.lib.widget.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

public class FullWidthDrawerLayout extends DrawerLayout {
    public FullWidthDrawerLayout(@NonNull Context context) {
        super(context);
    }

    public FullWidthDrawerLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FullWidthDrawerLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // 1073741824 is MeasureSpec.EXACTLY, and both dimensions must use it. Otherwise the
        // exception at the end is thrown, as happens under wrap_content.
        if (mode == 1073741824 && heightMode == 1073741824) {
            setMeasuredDimension(size, heightSize);
            int childCount = getChildCount();
            for (int index = 0; index < childCount; index++) {
                View childAt = getChildAt(index);
                // 8 is View.GONE, so gone children are not measured.
                if (childAt.getVisibility() != 8) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (DrawerLayout.LayoutParams) childAt.getLayoutParams();
                    // Gravity 0 marks the content view: with a 1080-pixel width and 16-pixel left
                    // and right margins it is measured exactly 1048 wide.
                    if (((DrawerLayout.LayoutParams) childAt.getLayoutParams()).gravity == 0) {
                        childAt.measure(View.MeasureSpec.makeMeasureSpec((size - marginLayoutParams.leftMargin) - marginLayoutParams.rightMargin, 1073741824), View.MeasureSpec.makeMeasureSpec((heightSize - marginLayoutParams.topMargin) - marginLayoutParams.bottomMargin, 1073741824));
                    } else if ((Gravity.getAbsoluteGravity(((DrawerLayout.LayoutParams) childAt.getLayoutParams()).gravity, childAt.getLayoutDirection()) & 7) == 0) {
                        throw new IllegalStateException("Wrong gravity for child " + childAt + ". The layout_gravity must be: Gravity.LEFT, Gravity.RIGHT or Gravity.NO_GRAVITY");
                    } else {
                        childAt.measure(widthMeasureSpec, heightMeasureSpec);
                    }
                }
            }
            return;
        }
        throw new IllegalArgumentException("Required to measure this Layout with MeasureSpec.EXACTLY.");
    }
}
