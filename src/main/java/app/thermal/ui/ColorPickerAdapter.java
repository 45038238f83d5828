/*
 * Drives a five-entry color swatch list in a RecyclerView. Each row shows its normal icon from
 * ThermalUtils.normalIcons, or the icon from selectedIcons when its position equals selectedIndex.
 * Rows are ColorSwatchHolder instances, whose click listener writes selectedIndex and
 * selectedPosition back into this adapter. One constructor binds a ThermoDrawView and the other a
 * ColorSelectionListener, and the click listener uses whichever one is set.
 */
package app.thermal.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.view.ThermoDrawView;
import app.ui2.ThermalUtils;
import app.listener.ColorSelectionListener;

/**
 * Adapter for the color picker widget
 */
public final class ColorPickerAdapter extends RecyclerView.Adapter {
    public final int count;
    public int selectedIndex;
    public final Integer[] icons = ThermalUtils.normalIcons;
    public final Integer[] selectedIcons = ThermalUtils.selectedIcons;
    public ColorSelectionListener menuListener;
    public int selectedPosition;
    public final ThermoDrawView view;

    public ColorPickerAdapter(ThermoDrawView view) {
        // count is fixed at 5, so icons and selectedIcons need at least five entries, or binding
        // throws ArrayIndexOutOfBoundsException.
        this.count = 5; //5 colors
        this.view = view;
    }

    public ColorPickerAdapter(ColorSelectionListener listener) {
        this.count = 5; //5 colors
        this.view = null;
        menuListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorSwatchHolder item = (ColorSwatchHolder) holder;
        int selected = selectedIndex;
        int image = icons[position];
        int selectedIcon = selectedIcons[position];
        // The row ends up with the selected icon when position equals selectedIndex, and with the
        // normal icon otherwise.
        for (int i = 0; i <= count; i++) {
            item.swatchImage.setImageResource(image);
            if (selected == position)
                item.swatchImage.setImageResource(selectedIcon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        inflater.inflate(R.layout.fragment_bottom_sheet, parent, false);
        // The holder inflates its own row layout from the inflater and parent passed here.
        return new ColorSwatchHolder(this, inflater, parent);
    }

    @Override
    public int getItemCount() {
        return this.count;
    }
}
