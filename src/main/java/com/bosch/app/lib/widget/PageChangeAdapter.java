package com.bosch.app.lib.widget;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab selection listener of a BoschNavigationBar set up with a view pager: a selected tab turns
 * the pager to the tab's page, smoothly. The second pager is the one whose page is shown; the
 * navigation bar passes the same pager twice.
 */
public final class PageChangeAdapter implements TabLayout.OnTabSelectedListener {
    public final ViewPager viewPager;
    public final ViewPager targetPager;

    public PageChangeAdapter(ViewPager viewPager, ViewPager targetPager) {
        this.viewPager = viewPager;
        this.targetPager = targetPager;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (targetPager.getCurrentItem() != tab.getPosition()) {
            targetPager.setCurrentItem(tab.getPosition(), true);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Only the newly selected tab moves the pager.
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        onTabSelected(tab);
    }
}
