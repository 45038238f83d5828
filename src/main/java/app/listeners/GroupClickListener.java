package app.listeners;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Unified group click listener for ExpandableListView.
 * Mode 0: consumes clicks on group positions > 7, so only those groups do not expand
 * Other modes: consumes every group click, so no group expands
 */
public final class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    private final int mode;

    public GroupClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        switch (mode) {
            case 0:
                // Returns true (handled) only for positions > 7
                return groupPosition > 0x7;

            case 1:
            default:
                // Always handled, preventing expand
                return true;
        }
    }
}
