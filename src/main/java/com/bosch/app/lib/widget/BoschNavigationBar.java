package com.bosch.app.lib.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Base class to facilitate different Bosch navigation types.
 */
abstract class BoschNavigationBar extends TabLayout {

    /** The size of REM. */
    public float remSize;

    /**
     * Computed once in init; onMeasure also uses it as the exact bar height when the parent does
     * not fix the height.
     */
    public float minTabWidth;

    public BoschNavigationBar(Context context) {
        super(context);
        init(context);
    }

    public BoschNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoschNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Only on a size or position change, so ordinary layout passes leave the selection alone;
        // a bar without a selected tab has nothing to re-select.
        if (changed && getSelectedTabPosition() != -1) {
            // Re-select the current tab through its parent tab layout
            TabLayout.Tab tab = getTabAt(getSelectedTabPosition());
            TabLayout tabLayout = tab.parent;
            // A detached tab cannot be re-selected, so this is treated as an error rather than
            // skipped.
            if (tabLayout == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            tabLayout.selectTab(tab, true);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int tabCount = getTabCount();
        if(tabCount > 0) {
            // Example: a width of 360 px with 4 tabs gives 90 px per tab; integer division drops
            // any remainder.
            int screenWidth = MeasureSpec.getSize(widthMeasureSpec);

            /* this is the container width a single tab might need */
            int singleTabWidth = screenWidth / tabCount;

            for (int index = 0; index < tabCount; index++) {
                TabLayout.Tab tab = getTabAt(index);
                View tabView = tab.view;
                if (tabView != null) {
                    tabView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

                    /* stop as soon as one tab needs more width */
                    if (tabView.getMeasuredWidth() > singleTabWidth) {
                        break;
                    }
                }
            }
            // Runs whenever there is at least one tab, whether or not a tab exceeded its share.
            adjustTabs();
        }

        // A height fixed exactly by the parent is kept as given.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            /* set min height of tab layout due to assign of min TAB width */
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) minTabWidth, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Called from init during construction, before subclass field initialisers have run, so
     * implementations can rely only on the context and remSize.
     */
    public abstract float measureTabWidth(Context context);

    public abstract void adjustTabs();

    /**
     * remSize is set before measureTabWidth so implementations can use it. If resources is null
     * both stay 0, and onMeasure then forces a zero height.
     */
    public final void init(Context context) {
        LayoutInflater.from(context);

        Resources resources = context.getResources();
        if (resources != null) {
            remSize = resources.getDimension(res.dimen.rem1);
            minTabWidth = measureTabWidth(context);
        }
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);

        // A null pager goes only to the superclass and gets no extra listener.
        if (viewPager != null) {
            viewPager.getAdapter();
            addOnTabSelectedListener(new PageChangeAdapter(viewPager, viewPager));
        }
    }
}
