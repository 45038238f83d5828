/*
 * Handles a tap on one grid cell, which may carry a PictureModel, a ThermoModel or both. For each
 * non-null model it flips isSelected, has the owning ThermalGridAdapter apply the matching alpha
 * and visibility to the holder, and moves selectedCount by one. It then asks the adapter to
 * publish the new count and refresh its select-all state, which is why those two calls come after
 * the counter changes.
 */
package app.thermal.ui;

import android.view.View;

import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ThermoModel;

/**
 * Listener for clicks on items in the grid.
 * Updates the model's selection state and refreshes the UI for that item.
 */
public final class ThermalGridSelectionClickListener implements View.OnClickListener {
    public final PictureViewHolder holder;
    /**
     * Either model may be null, and only the non-null ones are toggled. If both are set, both flip
     * and the count moves by two, for example from 3 to 5.
     */
    public final PictureModel picture;
    public final ThermoModel thermo;
    public final ThermalGridAdapter owner;

    public ThermalGridSelectionClickListener(
            ThermalGridAdapter owner,
            PictureModel picture,
            PictureViewHolder holder,
            ThermoModel thermo) {

        this.owner = owner;
        this.picture = picture;
        this.holder = holder;
        this.thermo = thermo;
    }

    /**
     * Toggles selection for the clicked item.
     * Updates the corresponding model and refreshes its visual state.
     */
    @Override
    public void onClick(View view) {
        PictureViewHolder holder = this.holder;
        ThermalGridAdapter thermalGridAdapter = owner;

        PictureModel picture = this.picture;
        if (picture != null) {
            // selectedCount changes by one per toggle rather than being recounted from the models.
            if (!picture.isSelected) {
                picture.isSelected = true;
                thermalGridAdapter.applySelectionState(holder, thermalGridAdapter.selectedAlpha, thermalGridAdapter.visibleVisibility, true);
                thermalGridAdapter.selectedCount++;
            } else {
                picture.isSelected = false;
                thermalGridAdapter.applySelectionState(holder, thermalGridAdapter.unselectedAlpha, thermalGridAdapter.hiddenVisibility, false);
                thermalGridAdapter.selectedCount--;
            }

            // The state is applied again from the updated flag, which gives the same alpha and
            // visibility as the branch just taken.
            if (picture.isSelected) {
                thermalGridAdapter.applySelectionState(holder, thermalGridAdapter.selectedAlpha, thermalGridAdapter.visibleVisibility, true);
            } else {
                thermalGridAdapter.applySelectionState(holder, thermalGridAdapter.unselectedAlpha, thermalGridAdapter.hiddenVisibility, false);
            }
        }

        ThermoModel thermo = this.thermo;
        if (thermo != null) {
            if (!thermo.isSelected) {
                this.thermo.isSelected = true;
                thermalGridAdapter.applySelectionState(holder, thermalGridAdapter.selectedAlpha, thermalGridAdapter.visibleVisibility, true);
                thermalGridAdapter.selectedCount++;
            } else {
                this.thermo.isSelected = false;
                thermalGridAdapter.applySelectionState(holder, thermalGridAdapter.unselectedAlpha, thermalGridAdapter.hiddenVisibility, false);
                thermalGridAdapter.selectedCount--;
            }

            if (this.thermo.isSelected) {
                thermalGridAdapter.applySelectionState(holder, thermalGridAdapter.selectedAlpha, thermalGridAdapter.visibleVisibility, true);
            } else {
                thermalGridAdapter.applySelectionState(holder, thermalGridAdapter.unselectedAlpha, thermalGridAdapter.hiddenVisibility, false);
            }
        }
        // These calls run after both models are handled, so the published count and select-all
        // state match the final selection.
        owner.notifySelectionCount();
        owner.updateSelectAllState();
    }
}
