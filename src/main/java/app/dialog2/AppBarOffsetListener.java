package app.dialog2;

import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Tablet project details: while the collapsing app bar is (partly) expanded, the pager below it is
 * pushed down by the part of the bar that can still scroll away. Its bottom margin takes that part,
 * so the end of the pager's lists stays on screen.
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final ProjectDetailsFragment fragment;
    public final ViewGroup.MarginLayoutParams pagerParams;

    public AppBarOffsetListener(ProjectDetailsFragment fragment, ViewGroup.MarginLayoutParams pagerParams) {
        this.fragment = fragment;
        this.pagerParams = pagerParams;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 (expanded) to -totalScrollRange (collapsed).
        int margin = appBarLayout.getTotalScrollRange() + verticalOffset;
        if (pagerParams.bottomMargin != margin && fragment.viewPager != null) {
            pagerParams.bottomMargin = margin;
            fragment.viewPager.setLayoutParams(pagerParams);
        }
    }
}
