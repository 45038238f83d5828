/*
 * Handles a click on a group's select-all text in the import list. It flips that group's Boolean
 * in the adapter's groups map, then reads the label text to decide the direction. On select_all it
 * calls selectGroup with true and switches the label to deselect_all; otherwise it calls
 * selectGroup with false and switches the label back to select_all. adapter.listener must be a
 * ThermalImagesImportActivity, or the cast throws.
 */
package app.thermal.ui;

import android.view.View;
import android.widget.TextView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.activity.ThermalImagesImportActivity;

import java.util.ArrayList;

// Select-all (per group) text
public final class SelectAllClickListener implements View.OnClickListener {
    public final ImportGroupAdapter adapter;
    public final int groupIndex;
    public final TextView label;

    public SelectAllClickListener(ImportGroupAdapter adapter, int groupIndex, TextView label) {
        this.adapter = adapter;
        this.groupIndex = groupIndex;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        ImportGroupAdapter a = adapter;
        int gi = groupIndex;
        ArrayList<Boolean> groupVals = new ArrayList<>(a.groups.values());

        // Toggle the group's checked flag
        if (groupVals.get(gi)) {
            ArrayList<String> names = new ArrayList<>(a.groups.keySet());
            a.groups.put(names.get(gi), Boolean.FALSE);
        } else {
            ArrayList<String> names = new ArrayList<>(a.groups.keySet());
            a.groups.put(names.get(gi), Boolean.TRUE);
        }

        // The comparison ignores case. Any label text that is not select_all, including
        // deselect_all, takes the deselect path.
        if (label.getText().toString().equalsIgnoreCase(
                a.context.getResources().getString(R.string.select_all))) {
            ((ThermalImagesImportActivity) a.listener).selectGroup(gi, true);
            label.setText(a.context.getResources().getString(R.string.deselect_all));
        } else {
            ((ThermalImagesImportActivity) a.listener).selectGroup(gi, false);
            label.setText(a.context.getResources().getString(R.string.select_all));
        }
    }
}
