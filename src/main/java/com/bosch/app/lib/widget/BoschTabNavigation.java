/*
 * Tab bar variant of BoschNavigationBar that overrides two hooks. measureTabWidth returns the
 * fixed rem3 dimension, and adjustTabs sets scrollable mode with fill gravity.
 */
package com.bosch.app.lib.widget;

import res.DimenResourceIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public class BoschTabNavigation extends BoschNavigationBar {

    public BoschTabNavigation(Context context) {
        super(context);
    }

    public BoschTabNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoschTabNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final float measureTabWidth(Context context) {
        return context.getResources().getDimension(DimenResourceIds.rem3);
    }

    @Override
    public final void adjustTabs() {
        setTabGravity(TabLayout.GRAVITY_FILL);
        setTabMode(TabLayout.MODE_SCROLLABLE);
        // The first child of a TabLayout is its internal tab strip. Padding it by remSize on both
        // sides, truncated to whole pixels, insets the first and last tabs from the edges.
        View tabStrip = getChildAt(0);
        if (tabStrip != null) {
            int size = (int) remSize;
            tabStrip.setPadding(size, 0, size, 0);
        }
    }
}
