package app.thermal.ui;

import android.view.View;

import com.bosch.ptmt.thermal.model.ThermalImageAdapterItem;

/**
 * Stores the view's selected flag in adapter.checked, but the button alpha follows the item's own
 * flag. The two can disagree if only one has been updated before the click. The adapter's
 * listener, if set, is told.
 */
public final class ThermalImageClickListener implements View.OnClickListener {
    public final ThermalImageAdapter adapter;
    public final int position;
    public final ThermalImageAdapterItem item;

    public ThermalImageClickListener(ThermalImageAdapter thermalImageAdapter, int i, ThermalImageAdapterItem thermalImageAdapterItem) {
        adapter = thermalImageAdapter;
        position = i;
        item = thermalImageAdapterItem;
    }

    @Override
    public void onClick(View view) {
        adapter.checked[position] = view.isSelected();
        if (item.isSelected()) {
            adapter.holder.actionButton.setAlpha((float) adapter.selectedAlpha);
        } else {
            adapter.holder.actionButton.setAlpha((float) adapter.unselectedAlpha);
        }
        if (adapter.selectionListener != null) {
            adapter.selectionListener.onSelectionChanged(position, adapter.groupPosition);
        }
    }
}
