/*
 * Expandable list adapter for the image import screen. Each key of the groups map is a group, and
 * its Boolean drives the header checkbox and the select-all label. Each group has exactly one
 * child row, a grid of that group's items from children. Header clicks go to
 * SelectAllClickListener and GroupCheckClickListener. onSelectionChanged toggles one item in the
 * host activity's groupedImages, recomputes the group's flag in the host's groupSelection and
 * passes the item to the host. Groups are matched by position across groups, children and the
 * host's groupSelection, so all three must share one key order.
 */
package app.thermal.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.ThermalUtils;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.CustomGridView;
import com.bosch.ptmt.thermal.model.ThermalImageAdapterItem;
import com.bosch.ptmt.thermal.ui.activity.ThermalImagesImportActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

// Expandable group list in ThermalImagesImportActivity
public final class ImportGroupAdapter extends BaseExpandableListAdapter
        implements SelectionChangeListener, ImageSelectionListener {
    public Context context;
    public ImportHost host;
    public LayoutInflater inflater;
    /**
     * The insertion order of this raw map defines group positions, and every positional lookup in
     * this adapter depends on it.
     */
    public LinkedHashMap groups;         // group key -> Boolean
    public HashMap children;             // group key -> List<ThermalImageAdapterItem>
    public ExpandListener listener;

    @Override
    public Object getChild(int g, int c) {
        // Returns the whole item list of group g and ignores c, in line with the single child row
        // per group.
        ArrayList<String> keys = new ArrayList<>(this.groups.keySet());
        return this.children.get(keys.get(g));
    }

    @Override
    public long getChildId(int g, int c) {
        return (long)c;
    }

    @Override
    public View getChildView(int g, int c, boolean isLast, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row view is inflated once and then reused, but a new ThermalImageAdapter is
            // built on every call.
            convertView = this.inflater.inflate(R.layout.view, parent, false);
        }
        CustomGridView grid = (CustomGridView)convertView.findViewById(R.id.customGridViewItems);
        grid.setVerticalSpacing(10);
        grid.setColumnWidth(3);
        // Tablets in landscape get 6 columns; phones and tablets in portrait get 4.
        if (ThermalUtils.isTablet(this.context) && ThermalUtils.isLandscape(this.context)) {
            grid.setNumColumns(6);
        } else {
            grid.setNumColumns(4);
        }

        // When children is null no adapter is set, so a recycled row keeps whatever grid adapter
        // it already had.
        if (this.children != null) {
            ArrayList keys = new ArrayList(groups.keySet());
            List items = (List)this.children.get(keys.get(g));
            ThermalImageAdapter adapter = new ThermalImageAdapter();
            // Selected items are drawn at alpha 0.3 and unselected ones at 1.0.
            adapter.selectedAlpha = 0.3;
            adapter.unselectedAlpha = 1.0;
            adapter.items = items;
            adapter.groupPosition = g;
            adapter.context = this.context;
            // inflater is a static field, so this assignment applies to every ThermalImageAdapter
            // instance.
            ThermalImageAdapter.inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
            // checked gets one false slot per item. The grid's getView reads each item's
            // isSelected for its checkbox, not this array.
            adapter.checked = new boolean[items.size()];

            int i;
            for(i = 0; i < adapter.items.size(); ++i) {
                adapter.checked[i] = false;
            }
            adapter.selectionListener = this;
            grid.setAdapter(adapter);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group: the grid row that shows all of that group's items.
        return 1;
    }

    @Override
    public Object getGroup(int g) {
        ArrayList<String> keys = new ArrayList<>(this.groups.keySet());
        return keys.get(g);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int g) {
        return (long)g;
    }

    @Override
    public View getGroupView(int g, boolean isExpanded, View convertView, ViewGroup parent) {
        String title = (String)this.getGroup(g);
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.grid_section_header, parent, false);
        }
        ((TextView)convertView.findViewById(R.id.seperationText)).setText(title);
        convertView.setBackgroundResource(R.color.bosch_grey);
        CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.checkbox_preview);
        TextView select = (TextView)convertView.findViewById(R.id.txt_select_chk);
        // A new listener is attached on each bind so that it carries the current group position g.
        select.setOnClickListener(new SelectAllClickListener(this, g, select));
        ArrayList<Boolean> vals = new ArrayList<>(this.groups.values());
        // The group's Boolean sets both header widgets. True gives a checked box and the
        // deselect_all text; false gives an unchecked box and the select_all text.
        if ((Boolean)vals.get(g)) {
            checkBox.setChecked(true);
            select.setText(this.context.getResources().getString(R.string.deselect_all));
        } else {
            checkBox.setChecked(false);
            select.setText(this.context.getResources().getString(R.string.select_all));
        }

        checkBox.setOnClickListener(new GroupCheckClickListener(this, g, checkBox));
        ((ImageView)convertView.findViewById(R.id.show_expand_view_export)).setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onSelectionChanged(int childIndex, int groupIndex) {
        // The host must be a ThermalImagesImportActivity, otherwise the cast throws. Its
        // groupSelection key order must match the order of groups here.
        ThermalImagesImportActivity host = (ThermalImagesImportActivity)this.host;
        // Toggles the clicked item only when childIndex is below gridImages.size().
        if (host.getGridImages() != null && childIndex < host.getGridImages().size()) {
            ((ThermalImageAdapterItem)((List)host.getGroupedImages()
                    .get(new ArrayList<>(host.getGroupSelection().keySet())
                            .get(groupIndex))).get(childIndex))
                    .setSelected(!((ThermalImageAdapterItem)((List)host.getGroupedImages()
                            .get(new ArrayList<>(host.getGroupSelection().keySet())
                                    .get(groupIndex))).get(childIndex)).isSelected());
        }

        // Example: a group has 3 items, items 0 and 2 are selected, and child 1 is clicked. The
        // toggle selects item 1, the scan reaches i = 3 without finding an unselected item, and
        // the group is marked true.
        int i = 0;
        // The list is read after the toggle above, so the scan sees the clicked item's new state.
        List list = (List)host.getGroupedImages().get(new ArrayList<>(host.getGroupSelection().keySet()).get(groupIndex));

        // The group is checked only when all of its items are selected
        while(true) {
            if (i >= list.size()) {
                // Reached only when no unselected item was found, so an empty group is also marked
                // as checked.
                host.getGroupSelection().put(new ArrayList<>(host.getGroupSelection().keySet()).get(groupIndex), true);
                break;
            }
            if (!((ThermalImageAdapterItem)list.get(i)).isSelected()) {
                host.getGroupSelection().put(new ArrayList<>(host.getGroupSelection().keySet()).get(groupIndex), false);
                break;
            }
            ++i;
        }

        host.getGroupedImages().get(new ArrayList<>(host.getGroupSelection().keySet()).get(groupIndex));

        // Only the clicked item is passed to updateSelection, in a one-element list, together with
        // its index.
        ArrayList<ThermalImageAdapterItem> singleton = new ArrayList<>();
        singleton.add((ThermalImageAdapterItem)((List)host.getGroupedImages()
                .get(new ArrayList<>(host.getGroupSelection().keySet()).get(groupIndex))).get(childIndex));

        int child = childIndex;
        host.updateSelection(child, singleton);
        host.getImageAdapter().notifyDataSetChanged();
    }
}
