/*
 * Grid adapter for one group of import images. Each cell shows an item's picture, decoded from a
 * file under the app's files directory, with a checkbox and an image button whose alpha reflects
 * selection. Its public fields are filled by the creating adapter, which must set items, context
 * and the static inflater before the grid asks for views. Each getView builds a new
 * SelectionClickListener and ThermalImageClickListener for its cell.
 */
package app.thermal.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.ThermalImageAdapterItem;

import java.util.List;

public final class ThermalImageAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Static, so a single inflater is shared by every instance and the most recent assignment is
     * the one used.
     */
    public static LayoutInflater inflater;
    public Context context;
    public int groupPosition;
    public List items;
    public boolean[] checked;
    public double selectedAlpha;
    public double unselectedAlpha;
    /**
     * Holds the holder of the most recently bound cell and is overwritten on each getView.
     */
    public CheckableItemHolder holder;
    public ImageSelectionListener selectionListener;

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return (ThermalImageAdapterItem)items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long)position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ThermalImageAdapterItem item = (ThermalImageAdapterItem)items.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.grid_items_thermal_images, parent, false);
            holder = new CheckableItemHolder();
            holder.checkBox = (CheckBox)view.findViewById(R.id.thermal_image_preview_checkbox);
            holder.actionButton = (ImageButton)view.findViewById(R.id.image_item);
            view.setTag(holder);
        } else {
            holder = (CheckableItemHolder)view.getTag();
        }

        holder.actionButton.setVisibility(View.VISIBLE);
        holder.checkBox.setVisibility(View.VISIBLE);
        // The checkbox state comes from the item's isSelected, not from the checked array.
        holder.checkBox.setChecked(item.isSelected());
        // New listeners are set on every bind so that a recycled cell reports its current
        // position.
        holder.checkBox.setOnClickListener(new SelectionClickListener(this, position));
        holder.actionButton.setOnClickListener(new ThermalImageClickListener(this, position, item));
        if (item.isSelected()) {
            holder.actionButton.setAlpha((float)selectedAlpha);
        } else {
            holder.actionButton.setAlpha((float)unselectedAlpha);
        }

        // The picture is read by item name from the .GTC_TEMP folder. BitmapFactory returns null
        // when decoding fails, and the button then gets no image.
        Bitmap myBitmap = BitmapFactory.decodeFile(context.getFilesDir().getAbsolutePath() + "/.GTC_TEMP/" + item.getName());
        holder.actionButton.setImageBitmap(myBitmap);

        return view;
    }

    @Override
    public void onClick(View view) {
    }
}
