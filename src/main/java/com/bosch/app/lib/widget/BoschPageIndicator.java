/*
 * Tab row used as a page indicator. Each tab added without its own content description gets a
 * spoken page label before the normal add runs.
 */
package com.bosch.app.lib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

public class BoschPageIndicator extends TabLayout {

    public BoschPageIndicator(Context context) {
        super(context);
    }

    public BoschPageIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BoschPageIndicator(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void addTab(TabLayout.Tab tab, int position, boolean updateIndicator) {

        // tab.view may be null, in which case the description counts as empty and a label is
        // generated.
        View tabView = tab.view;
        CharSequence accessibilityMessage = tabView == null ? null : tabView.getContentDescription();

        if(TextUtils.isEmpty(accessibilityMessage)) {
            // position is zero-based, so a tab added at position 0 is announced as page 1; the
            // number is fixed when the tab is added, and later inserts do not renumber it.
            tab.setContentDescription(getResources().getString(res.string.accessibility_page_indicator_page, position + 1));
        }

        super.addTab(tab, position, updateIndicator);
    }
}
