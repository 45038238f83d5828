/*
 * Feeds a grid of object subtype icons from its own items list, which getCount and getItem read
 * instead of the ArrayAdapter's storage. getView inflates or reuses a cell whose tag is a
 * GridItemClickListener, sets the icon that model gives for the item, and marks the cell activated
 * when it is the same object as selectedItem.
 */
package app.thermal.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import app.thermal.CodePosition;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.ObjectModel;

import java.util.ArrayList;

public final class ObjectSubtypeAdapter extends ArrayAdapter {
    public AdapterView.OnItemClickListener itemClickListener;
    public ObjectModel model;
    public final ArrayList items = new ArrayList();
    public CodePosition selectedItem;

    public ObjectSubtypeAdapter(Context context) {
        // Resource id 0 is never used because getView inflates its own layout.
        super(context, 0);
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final CodePosition getItem(int position) {
        // An empty list gives null; a position outside a non-empty list still throws from
        // ArrayList.get.
        if (this.items.size() > 0) {
            return (CodePosition) this.items.get(position);
        }
        return null;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        GridItemClickListener gridItemClickListener;
        // A view without a holder tag is not reused and gets a fresh layout and holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(getContext(), R.layout.grid_item_object_subtype, null);
            gridItemClickListener = new GridItemClickListener(this);
            gridItemClickListener.icon = (ImageView) convertView.findViewById(R.id.object_subtype_icon);
            convertView.setOnClickListener(gridItemClickListener);
            convertView.setTag(gridItemClickListener);
        } else {
            gridItemClickListener = (GridItemClickListener) convertView.getTag();
        }
        gridItemClickListener.position = position;
        CodePosition item = getItem(position);
        if (item != null) {
            gridItemClickListener.icon.setImageResource(this.model.getImageForObjectSubType(item));
            convertView.setActivated(item == this.selectedItem);
        }
        return convertView;
    }
}
