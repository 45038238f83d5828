package app.thermal.ui;

import android.view.View;

/**
 * Copies the clicked view's selected flag into adapter.checked at position, so position must be
 * within that array. Then it reports position and group to the adapter's listener, if set.
 */
public final class SelectionClickListener implements View.OnClickListener {
    public final ThermalImageAdapter adapter;
    public final int position;

    public SelectionClickListener(ThermalImageAdapter thermalImageAdapter, int i) {
        adapter = thermalImageAdapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        adapter.checked[position] = view.isSelected();
        if (adapter.selectionListener != null) {
            adapter.selectionListener.onSelectionChanged(position, adapter.groupPosition);
        }
    }
}
