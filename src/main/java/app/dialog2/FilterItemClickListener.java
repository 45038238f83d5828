/*
 * Handles a choice in the picture list's filter dropdown. Positions 0 to 2 set the owner's
 * viewMode and pass the same mode to its helper. Any other position skips the mode change but
 * still runs the rest: the arrow is deactivated, the chosen row is marked, the label shows the
 * chosen text and the menu is dismissed.
 */
package app.dialog2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class FilterItemClickListener implements AdapterView.OnItemClickListener {
    public final ImageView arrowView;
    public final TextView labelView;
    public final List<String> options;
    public final PictureListFragment owner;

    public FilterItemClickListener(PictureListFragment owner, ImageView arrowView, TextView labelView, ArrayList<String> options) {
        this.owner = owner;
        this.arrowView = arrowView;
        this.labelView = labelView;
        this.options = options;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The filter mode is the selected position plus one
        switch (position) {
            case 0:
                this.owner.viewMode = 1;
                this.owner.helper.onFilterChanged(1);
                break;
            case 1:
                this.owner.viewMode = 2;
                this.owner.helper.onFilterChanged(2);
                break;
            case 2:
                this.owner.viewMode = 3;
                this.owner.helper.onFilterChanged(3);
                break;
            default:
                break;
        }

        this.arrowView.setActivated(false);
        // The label text comes from options at the clicked position, so options must have at least
        // as many entries as the list has rows.
        String selectedItem = (String) this.options.get(position);

        // Only the child at the clicked index is activated and every other visible child is
        // cleared, so at most one row looks selected.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            child.setActivated(i == position);
        }

        this.labelView.setText(selectedItem);
        this.owner.dismissFilterMenu();
    }
}
