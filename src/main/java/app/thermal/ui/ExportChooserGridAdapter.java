/*
 * Fills a grid of export choices from a list of ExportChooserAdapterItem. Each row is either a
 * section separator, shown through the right-hand layout and label2, or a selectable entry in the
 * left-hand layout with a checkbox, a name and a created date. Views are recycled through a
 * ViewHolder stored in the row's tag, and visibilities are reset on each bind so a recycled row
 * does not keep the state of its previous item. Checkbox taps go to a ChildCheckClickListener
 * built with this adapter and the row position.
 */
package app.thermal.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.measurement.ExportChooserAdapterItem;

import java.util.List;

public final class ExportChooserGridAdapter extends BaseAdapter implements View.OnClickListener {
    public Context context;
    /**
     * This is a raw List, and every element is cast to ExportChooserAdapterItem, so an element of
     * any other type throws ClassCastException.
     */
    public List items; // List<ExportChooserAdapterItem>
    public boolean[] selected;
    public SelectionChangeListener selectionCallback;
    public int groupPosition;
    /**
     * The inflater is static, shared by all instances and not assigned in this class. It must be
     * set before getView first inflates a row.
     */
    public static LayoutInflater inflater;

    public final int getCount() {
        // items must be non-null by the time the grid asks for a count.
        return items.size();
    }

    public final Object getItem(int position) {
        return (ExportChooserAdapterItem) items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        final ExportChooserAdapterItem currentItem = (ExportChooserAdapterItem) items.get(position);
        ViewHolder holder;
        // A fresh row has its views looked up once and cached in a ViewHolder in its tag, and
        // recycled rows reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_export_chooser_list, parent, false);

            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.checkbox_export_chooser);
            holder.label1 = (TextView) convertView
                    .findViewById(R.id.export_chooser_name);
            holder.label3 = (TextView) convertView
                    .findViewById(R.id.export_chooser_date);
            holder.label2 = (TextView) convertView
                    .findViewById(R.id.separationTextLabel_export_chooser);
            holder.leftRow = (RelativeLayout) convertView
                    .findViewById(R.id.layoutView_export_chooser);
            holder.rightRow = (RelativeLayout) convertView
                    .findViewById(R.id.layout_section_export_chooser);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //Based on the type of the row, its displyed accordingly
        if (!currentItem.isSectionSeperator()) {
            // This is an entry row: the left layout and checkbox are shown and the separator
            // layout is hidden. The checks below may hide parts of it again.
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.leftRow.setVisibility(View.VISIBLE);
            holder.rightRow.setVisibility(View.GONE);

            // The checked state comes from the item rather than the view, so a recycled checkbox
            // shows the right value. A new listener is set on each bind so the click reports this
            // row's position.
            holder.checkBox.setChecked(currentItem.isSelected());
            holder.checkBox.setOnClickListener(new ChildCheckClickListener(this, position));

            // When isChooseAllEnabled is false the checkbox stays visible but cannot be used.
            holder.checkBox.setEnabled(currentItem.isChooseAllEnabled());
            // hide checkbox and texts for the "empty" placeholder item
            if (currentItem.getName().equals("empty")) {
                // The placeholder named "empty" shows no checkbox, name or date.
                holder.checkBox.setVisibility(View.GONE);
                holder.label1.setVisibility(View.GONE);
                holder.label3.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.label1.setVisibility(View.VISIBLE);
                holder.label3.setVisibility(View.VISIBLE);
            }

            if (currentItem.getName().equals(context.getResources().getString(R.string.calculation_selected_fucntions)) ||
                    currentItem.getName().equals(context.getResources().getString(R.string.notes_selected_fucntions)) ||
                    currentItem.getName().equals(context.getResources().getString(R.string.todos_selected_fucntions)) ||
                    currentItem.getName().equals(context.getResources().getString(R.string.only_self_measured)) ||
                    currentItem.getName().equals(context.getResources().getString(R.string.no_items_to_display)))
                holder.label3.setVisibility(View.GONE);
            else
                holder.label3.setVisibility(View.VISIBLE);

            // Text is set even when a label is hidden, so a recycled row never keeps the previous
            // item's text.
            holder.label1.setText(currentItem.getName());
            holder.label3.setText(currentItem.getCreatedDate());

            // hide checkbox and row for items with a blank name or blank date
            if (currentItem.getName().trim().length() == 0) {
                // A name of only whitespace, such as "  ", hides the checkbox and blanks the left
                // row. INVISIBLE keeps the row's space in the layout.
                holder.checkBox.setVisibility(View.GONE);
                holder.leftRow.setVisibility(View.INVISIBLE);
            }
            // A null date skips this check, while an empty or blank date has the same effect as a
            // blank name.
            if (null != currentItem.getCreatedDate() && currentItem.getCreatedDate().trim().length() == 0) {
                holder.checkBox.setVisibility(View.GONE);
                holder.leftRow.setVisibility(View.INVISIBLE);
            }

            //Hide the checkbox and date for No Items to display text
            if (currentItem.getName().equals(context.getResources().getString(R.string.no_items_to_display))) {
                // Unlike the GONE used for the other rows, INVISIBLE keeps the checkbox's space in
                // the layout.
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.label3.setVisibility(View.GONE);
            }

        } else {

            // This is a separator row: only the right layout is shown, with the section name in
            // label2.
            holder.checkBox.setVisibility(View.GONE);
            holder.leftRow.setVisibility(View.GONE);
            holder.rightRow.setVisibility(View.VISIBLE);

            holder.label2.setText(currentItem.getName());
        }

        return convertView;


    }

    @Override
    public void onClick(View view) {
	}

    /** Views of one row, kept in the row's tag. */
    static final class ViewHolder {
        CheckBox checkBox;
        /**
         * label1 holds the item name, label2 the separator title and label3 the created date.
         */
        TextView label1;
        TextView label2;
        TextView label3;
        RelativeLayout leftRow;
        RelativeLayout rightRow;
    }
}
