package app.thermal.ui;

import android.view.View;
import android.widget.CheckBox;

// Stores the checkbox state and notifies the selection callback
public final class ChildCheckClickListener implements View.OnClickListener {
    public final ExportChooserGridAdapter holder;
    public final int position;

    public ChildCheckClickListener(ExportChooserGridAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Stores the box's state after the click. position must be within the selected array. The
        // callback is skipped when unset and receives holder.groupPosition as its second argument.
        holder.selected[position] = ((CheckBox) v).isChecked();
        if (holder.selectionCallback != null) {
            holder.selectionCallback.onSelectionChanged(position, holder.groupPosition);
        }
    }
}
