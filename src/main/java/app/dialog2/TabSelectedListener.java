package app.dialog2;

import android.widget.HorizontalScrollView;

import androidx.core.content.ContextCompat;

import com.bosch.ptmt.na.thermal.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Tablet tabs of the project details screen: the selected tab is drawn in light blue and scrolled
 * into view, an unselected one goes back to black. The pager itself follows the tabs through
 * TabLayout.setupWithViewPager.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final ProjectDetailsFragment fragment;
    public final HorizontalScrollView scrollView;

    public TabSelectedListener(ProjectDetailsFragment fragment, HorizontalScrollView scrollView) {
        this.fragment = fragment;
        this.scrollView = scrollView;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ProjectDetailsFragment.setTabColor(fragment, tab,
                ContextCompat.getColor(fragment.requireContext(), R.color.light_blue));
        if (scrollView != null) {
            scrollView.smoothScrollTo(tab.view.getLeft(), 0);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ProjectDetailsFragment.setTabColor(fragment, tab,
                ContextCompat.getColor(fragment.requireContext(), R.color.black));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        onTabSelected(tab);
    }
}
