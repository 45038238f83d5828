/*
 * Inflates one popover_select_color row for the color picker and keeps its image view so the
 * adapter can set icons on it. It also wires a ColorSwatchClickListener that reaches back to the
 * owning adapter through owner.
 */
package app.thermal.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.na.thermal.R;

/**
 * Holder for the color swatch widget
 */
public final class ColorSwatchHolder extends RecyclerView.ViewHolder {
    public final ImageView swatchImage;
    /**
     * Gives the click listener access to the adapter's selection fields and to its
     * notifyDataSetChanged call.
     */
    public final ColorPickerAdapter owner;

    public ColorSwatchHolder(ColorPickerAdapter owner, LayoutInflater inflater, ViewGroup group) {
        super(inflater.inflate(R.layout.popover_select_color, group, false));
        this.owner = owner;
        swatchImage = itemView.findViewById(R.id.image_color_view);
        swatchImage.setOnClickListener(new ColorSwatchClickListener(this));
    }
}
