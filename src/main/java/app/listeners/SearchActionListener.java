/*
 * Switches MainActivity's layout between search mode and normal mode as the search menu item
 * expands and collapses. Expanding hides the search item and the welcome views and moves the
 * search toolbar 60 dp down. Collapsing shows the create button again, refreshes the empty view
 * from the project list and resets the toolbar margin before animating it. Both callbacks set the
 * activity's isSearchActive flag and return true so the expand or collapse goes ahead.
 */
package app.listeners;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.MenuItemCompat;

import app.ui2.ThermalUtils;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;

import java.util.ArrayList;

/**
 * Action listener for the search menu item.
 * Controls the UI visibility and toolbar layout when search expands or collapses.
 */
public final class SearchActionListener implements MenuItemCompat.OnActionExpandListener {

    private final MainActivity activity;

    public SearchActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        activity.searchMenuItem.setVisible(false);
        activity.isSearchActive = true;

        activity.guideText.setVisibility(View.GONE);
        activity.welcomeText.setVisibility(View.GONE);
        activity.rocketImage.setVisibility(View.GONE);

        // ThermalUtils.dpiToPixels converts 60 dp to pixels, so the margin keeps the same physical
        // size at any screen density.
        int topMargin = ThermalUtils.dpiToPixels(60.0F);

        // The new params replace the toolbar's existing ones, so any rules or margins from the
        // layout are dropped. The width fills the parent and the height wraps the toolbar.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, topMargin, 0, 0);
        activity.searchToolbar.setLayoutParams(layoutParams);

        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        activity.createProjectButton.setVisibility(View.VISIBLE);

        activity.noItemText.setVisibility(View.GONE);
        activity.isSearchActive = false;

        // The list is copied before being passed to updateEmptyView. With no repository, the empty
        // view is left as it is.
        if (activity.projectRepository != null)
            activity.updateEmptyView(new ArrayList<>((ArrayList) activity.projectRepository.projectList));

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        activity.searchToolbar.setLayoutParams(layoutParams);
        // The animation runs after the margin reset, with false as its flag.
        ThermalUtils.animateSearchToolbar(activity, false);

        return true;
    }
}
