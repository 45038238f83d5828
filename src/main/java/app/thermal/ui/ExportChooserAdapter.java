/*
 * Drives an expandable export-options list in which each group header comes from listDataHeader
 * and each group has one child: a grid listing that group's items. getChildView builds an
 * ExportChooserGridAdapter per grid and registers this adapter as its selection callback. Taps
 * come back through onSelectionChanged, which edits the selected flags in the host activity's
 * chooserItemsMap, keeps the group's "choose all" entry consistent and then refreshes the
 * activity's button and list. The inflater, context, host and both data fields must be set before
 * the list is shown.
 */
package app.thermal.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.CustomGridView;
import com.bosch.ptmt.thermal.model.measurement.ExportChooserAdapterItem;
import com.bosch.ptmt.thermal.ui.activity.ProjectExportOptionsChooserActivity;

import java.util.HashMap;
import java.util.List;

import app.ui2.ThermalUtils;

public final class ExportChooserAdapter extends BaseExpandableListAdapter implements SelectionChangeListener {
    public LayoutInflater inflater;
    /**
     * Keyed by the group index as a string ("0", "1", …), each value being that group's list of
     * ExportChooserAdapterItem.
     */
    public HashMap listDataChild;
    /**
     * Must be a ProjectExportOptionsChooserActivity, because onSelectionChanged casts it.
     */
    public ChooserHost host;

    public List listDataHeader;
    public Context context;


    @Override
    public void onSelectionChanged(int position, int group) {


        HashMap h;
        ProjectExportOptionsChooserActivity chooserActivity = (ProjectExportOptionsChooserActivity) host;

        h = chooserActivity.chooserItemsMap;

        // Only groups whose index is below the map size are edited, which assumes keys run
        // contiguously from "0".
        if (h != null && group < h.size()) {

            // Section separators are ignored as tap targets.
            if (!((ExportChooserAdapterItem) ((List) h.get(String.valueOf(group))).get(position)).isSectionSeperator()) {


                // Tapping the "choose all" entry sets every item in the group, including itself,
                // to the opposite of that entry's current flag.
                if (((ExportChooserAdapterItem) ((List) h.get(String.valueOf(group))).get(position)).getName().equals(chooserActivity.getString(R.string.choose_all))) {

                    if (!((ExportChooserAdapterItem) ((List) h.get(String.valueOf(group))).get(position)).isSelected()) {

                        for (int j = 0; j < ((List) h.get(String.valueOf(group))).size(); j++) {
                            ((ExportChooserAdapterItem) ((List) h.get(String.valueOf(group))).get(j)).setSelected(true);
                        }
                    }
                    else {
                        for (int j = 0; j < ((List) h.get(String.valueOf(group))).size(); j++) {
                            ((ExportChooserAdapterItem) ((List) h.get(String.valueOf(group))).get(j)).setSelected(false);
                        }

                    }
                } else {

                    ((ExportChooserAdapterItem) ((List) h.get(String.valueOf(group))).get(position)).setSelected(!((ExportChooserAdapterItem) ((List) h.get(String.valueOf(group))).get(position)).isSelected());

                }
            }
        }

        // Group 0 then gets reconciled so that item 0 acts as its "choose all" entry.
        if (group < 1) {

            // Any unselected item in the group clears item 0's flag.
            for (int j = 0; j < ((List) h.get(String.valueOf(group))).size(); j++) {
                if (!((ExportChooserAdapterItem) ((List) h.get(String.valueOf(group))).get(j)).isSelected()) {
                    ((ExportChooserAdapterItem) ((List) h.get(String.valueOf(group))).get(0)).setSelected(false);

                }
            }
            // With exactly two items, item 0 just mirrors item 1.
            if (((List) h.get(String.valueOf(group))).size() == 2) {
                if (((ExportChooserAdapterItem) ((List) h.get(String.valueOf(group))).get(1)).isSelected()) {

                    ((ExportChooserAdapterItem) ((List) h.get(String.valueOf(group))).get(0)).setSelected(true);
                }
                else ((ExportChooserAdapterItem) ((List) h.get(String.valueOf(group))).get(0)).setSelected(false);
            }
            // Item 0 is set again if every item not named "choose all" is selected. For example,
            // with [All, A, B], A selected and B just selected, the loop above clears All, since
            // it was unselected. This scan then finds A and B selected and sets All.
            boolean iAllSelected = true;
            for (int j = 0; j < ((List) h.get("0")).size(); j++) {
                if (!((ExportChooserAdapterItem) ((List) h.get("0")).get(j)).getName().equals(chooserActivity.getResources().getString(R.string.choose_all)) && !((ExportChooserAdapterItem) ((List) h.get("0")).get(j)).isSelected()) {
                    iAllSelected = false;
                    break;
                }
            }
            if (iAllSelected) {
                if (((List) h.get("0")).size() > 1) {
                    ((ExportChooserAdapterItem) ((List) h.get("0")).get(0)).setSelected(true);
                }
            }

        }

        // The activity's button state is refreshed from the new flags, then the list is redrawn so
        // each grid is rebuilt.
        chooserActivity.updateCalculateButton();
        chooserActivity.updateCalculateButton();
        chooserActivity.chooserAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the whole group's item list; the child position is ignored because each group has
     * one child.
     */
    public Object getChild(int i, int childPosititon) {
        return this.listDataChild.get(String.valueOf(i));
    }

    public long getChildId(int i, int i2) {
        return i2;
    }

    /**
     * Tablets use two columns except for groups 8 and 9, and phones always use one. A fresh
     * ExportChooserGridAdapter is built on every call with all checked flags false, so selection
     * survives rebinding only through the items themselves.
     */
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view is reused as is, and only its grid's adapter and column count are
            // set again.
            convertView = inflater.inflate(R.layout.view, parent, false);

        }
        CustomGridView gv = convertView.findViewById(R.id.customGridViewItems);
        gv.setVerticalSpacing(10);
        gv.setColumnWidth(3);
        ExportChooserGridAdapter customViewAdapter;

        if (ThermalUtils.isTablet(context)) {
            if (groupPosition != 9 && groupPosition != 8) {
                gv.setNumColumns(2);
            } else {
                gv.setNumColumns(1);
            }
        } else {
            gv.setNumColumns(1);
        }
        if (listDataChild != null) {
            List listChannel = (List) listDataChild.get(String.valueOf(groupPosition));
            customViewAdapter = new ExportChooserGridAdapter();
            customViewAdapter.items = listChannel;
            customViewAdapter.groupPosition = groupPosition;
            customViewAdapter.context = context;
            // inflater is a static field, so every ExportChooserGridAdapter shares the last value set
            // here.
            ExportChooserGridAdapter.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Sized to the group's item count, so the list must exist under this group's key.
            customViewAdapter.selected = new boolean[listChannel.size()];
            for (int i = 0; i < customViewAdapter.items.size(); i++) {
                customViewAdapter.selected[i] = false;
            }
            // Routes taps in the grid back to onSelectionChanged.
            customViewAdapter.selectionCallback = this;
            gv.setAdapter(customViewAdapter);
        }
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // Always one child per group: the grid that holds all of the group's items.
        return 1;
    }

    public Object getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    public long getGroupId(int i) {
        return (long) i;
    }

    @Override
    public View getGroupView(int groupPosition, boolean z, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_section_header, parent, false);
        }
        convertView.setBackgroundResource(R.color.white);
        ((TextView) convertView.findViewById(R.id.seperationText)).setText(headerTitle);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.show_expand_view_export);
        // Headers are matched by their localized text, so these five sections show no expand
        // arrow. Any other header shows an up arrow when expanded and a down arrow when collapsed.
        if (headerTitle.equals(context.getResources().getString(R.string.material_calcualtion)) || headerTitle.equals(context.getResources().getString(R.string.attachments)) || headerTitle.equals(context.getResources().getString(R.string.measurement_list)) || headerTitle.equals(context.getResources().getString(R.string.notes)) || headerTitle.equals(context.getResources().getString(R.string.todos))) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            if (z) {
                imageView.setImageResource(R.drawable.ic_arrow_up);
            } else {
                imageView.setImageResource(R.drawable.ic_arrow_down);
            }

        }
        return convertView;
    }

    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    public boolean isChildSelectable(int i, int i2) {
        return true;
    }
}
