/*
 * Handles a click on a thermo item. It stores the model in the static ImportHelper.currentThermo,
 * then asks ImportHelper to show the share sheet. The sheet receives the adapter's context,
 * bindingAdapter and itemAdapter, plus the model's name and this item's position. The static is
 * assigned before the sheet is shown.
 */
package app.thermal.ui;

import android.view.View;

import app.ui2.ImportHelper;

import com.bosch.ptmt.thermal.model.ThermoModel;

// Opens the bottom sheet for a thermo item
public final class ThermoClickListener implements View.OnClickListener {
    public final SpotListAdapter adapter;
    public final ThermoModel model;
    public final int position;

    public ThermoClickListener(SpotListAdapter adapter, ThermoModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ImportHelper.currentThermo = model;

        ImportHelper.showThermoShareSheet(
            adapter.context, model.getName(), adapter.bindingAdapter, position, "Thermo Model", view, adapter.itemAdapter);
    }
}
