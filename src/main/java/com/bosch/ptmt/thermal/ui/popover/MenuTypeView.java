/*
 * Offers a grid of sub-type positions for the selected object and writes the tapped position onto
 * that object. setSelectedObject rebuilds the adapter's list only when the object changes. Object
 * types with ordinal 1 or 2 get seven positions, and all others get an empty grid. onItemClick
 * reads the tapped position from the adapter, stores it on the selected object and moves the
 * adapter's highlight to it.
 */
package com.bosch.ptmt.thermal.ui.popover;

import app.thermal.CodePosition;
import app.thermal.ui.ObjectSubtypeAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.ObjectModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuTypeView extends MenuItemView implements AdapterView.OnItemClickListener {

    public ObjectSubtypeAdapter subTypeAdapter;

    public MenuTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void init(Context context) {
        super.init(context);
        
        LayoutInflater.from(getContext()).inflate(R.layout.popover_object_subtype, this);

        subTypeAdapter = new ObjectSubtypeAdapter(getContext());
        // Click handling is wired through the adapter's listener field, not set on the GridView
        // itself.
        subTypeAdapter.itemClickListener = this;
        ((GridView)findViewById(R.id.object_subtype_grid)).setAdapter(subTypeAdapter);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CodePosition codePosition = subTypeAdapter.getItem(position);
        // Taps are ignored when no object is selected or the adapter has no position at that
        // index.
        if (getSelectedObject() != null && codePosition != null) {
            getSelectedObject().setObjectSubType(codePosition);
            // The sub-type is always written, but the grid is refreshed only when the highlighted
            // item actually changes, which avoids needless rebinding.
            if (codePosition != subTypeAdapter.selectedItem) {
                subTypeAdapter.selectedItem = codePosition;
                subTypeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setSelectedObject(ObjectModel object) {
        super.setSelectedObject(object);

        // Selecting the same object again keeps the current list. A null object that differs from
        // the stored model would throw on getObjectType.
        if (object != subTypeAdapter.model) {
            subTypeAdapter.model = object;
            int ordinal = object.getObjectType().ordinal();
            // Sub types are offered only for the object types with ordinal 1 and 2
            List<CodePosition> subTypes = Arrays.asList(ordinal != 1 && ordinal != 2 ? new CodePosition[0]
                    : new CodePosition[]{CodePosition.LeftUp, CodePosition.WingUp, CodePosition.RightUp,
                    CodePosition.LeftDown, CodePosition.WingDown, CodePosition.RightDown,
                    CodePosition.Breakthrough});
            // The adapter's own list is changed in place and then notified, so the adapter keeps
            // the same list instance.
            ArrayList<CodePosition> items = subTypeAdapter.items;
            items.clear();
            items.addAll(subTypes);
            subTypeAdapter.notifyDataSetChanged();
        }
    }

}
