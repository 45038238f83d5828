/*
 * Handles a tap on one color swatch. It records the tapped position as the adapter's selectedIndex
 * and maps it through AppFlags.palette to a color value stored in selectedPosition. It then pushes
 * that color to the drawing view's selected highlighter, or to the menu listener, and rebinds
 * every row so the selected icon moves.
 */
package app.thermal.ui;

import android.view.View;

import app.ui2.AppFlags;
import com.bosch.ptmt.thermal.ui.popover.MenuSelectPictureColorView;

public final class ColorSwatchClickListener implements View.OnClickListener {
    public final ColorSwatchHolder holder;

    public ColorSwatchClickListener(ColorSwatchHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ColorPickerAdapter parent = holder.owner;
        // A negative adapter position means the holder is not bound, so the tap is ignored instead
        // of indexing palette with a negative value.
        if (holder.getAdapterPosition() < 0) return;
        holder.owner.selectedIndex = holder.getAdapterPosition();
        parent.selectedIndex = holder.owner.selectedIndex;
        parent.selectedPosition = AppFlags.palette[holder.getAdapterPosition()];
        if (parent.view != null) {
            if (parent.view.getSelectedHighlighter() != null) {
                parent.view.getSelectedHighlighter().setColor(parent.selectedPosition);
                parent.view.getSelectedHighlighter().setModified(true);
            }
            parent.view.invalidate();
        } else {
            // The listener must be a MenuSelectPictureColorView, or the cast below throws
            // ClassCastException.
            if (parent.menuListener != null)
                ((MenuSelectPictureColorView) parent.menuListener).applyColor(parent.selectedPosition);
        }
        // Rebinding every swatch makes the previously selected one revert to its normal icon.
        holder.owner.notifyDataSetChanged();
    }
}
