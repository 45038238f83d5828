/*
 * Handles a click on a group header checkbox in the import list. It flips that group's Boolean in
 * the adapter's groups map. Then, when the host activity's gridImages is non-null and longer than
 * the group index, it sets the selected flag of each item in the matching group of the host's
 * groupedImages to the checkbox's new state. Groups are found by position, so the key order of
 * adapter.groups must match that of the host's groupSelection. It ends by refreshing the host's
 * image adapter.
 */
package app.thermal.ui;

import android.view.View;
import android.widget.CheckBox;

import com.bosch.ptmt.thermal.model.ThermalImageAdapterItem;
import com.bosch.ptmt.thermal.ui.activity.ThermalImagesImportActivity;

import java.util.ArrayList;
import java.util.List;

// Group header checkbox (select all in group)
public final class GroupCheckClickListener implements View.OnClickListener {
    public final ImportGroupAdapter adapter;
    public final int groupIndex;
    public final CheckBox checkBox;

    public GroupCheckClickListener(ImportGroupAdapter adapter, int groupIndex, CheckBox checkBox) {
        this.adapter = adapter;
        this.groupIndex = groupIndex;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        ImportGroupAdapter a = adapter;
        int gi = groupIndex;

        // LinkedHashMap keeps insertion order, so copying its values and keys into lists lets
        // position gi pick the same group in both.
        ArrayList<Boolean> first = new ArrayList<>(a.groups.values());
        if (first.get(gi)) {
            ArrayList<String> names = new ArrayList<>(a.groups.keySet());
            a.groups.put(names.get(gi), Boolean.FALSE);
        } else {
            ArrayList<String> names = new ArrayList<>(a.groups.keySet());
            a.groups.put(names.get(gi), Boolean.TRUE);
        }

        // The CheckBox has already toggled when onClick runs, so isChecked gives the state the
        // user just chose.
        boolean on = checkBox.isChecked();
        ThermalImagesImportActivity host = (ThermalImagesImportActivity) a.host;
        // Skipped when gridImages is null or holds no more than gi entries. The group's items are
        // found by position in groupSelection's key order.
        if (host.getGridImages() != null && gi < host.getGridImages().size()) {
            for (int j = 0; j < ((List) host.getGroupedImages().get(new ArrayList<>(host.getGroupSelection().keySet()).get(gi))).size(); j++) {
                ArrayList<String> keys2 = new ArrayList<>(host.getGroupSelection().keySet());
                Object obj = host.getGroupedImages().get(keys2.get(gi));
                if (on) {
                    ((ThermalImageAdapterItem) ((List) obj).get(j)).setSelected(true);
                } else {
                    ((ThermalImageAdapterItem) ((List) obj).get(j)).setSelected(false);
                }
                ArrayList<String> keys3 = new ArrayList<>(host.getGroupSelection().keySet());
                // updateSelection receives the whole group list once for each index j.
                host.updateSelection(j, (List) host.getGroupedImages().get(keys3.get(gi)));
            }
        }
        host.getImageAdapter().notifyDataSetChanged();
    }
}
