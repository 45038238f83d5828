/*
 * Looks up every view of one thermal list row once, when the holder is created. Binding code can
 * then set the name, date, preview image, more icon, checkbox and item count without repeated
 * findViewById calls.
 */
package app.thermal.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.na.thermal.R;

public final class ThermalListViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView dateView;
    public final CheckBox checkBox;
    public final CardView card;
    public final ImageView image;
    public final ImageView moreIcon;
    public final ConstraintLayout countLayout;
    public final TextView countView;

    public ThermalListViewHolder(View root) {
        super(root);

        card = root.findViewById(R.id.thermalListCardView);
        nameView = root.findViewById(R.id.txt_thermal_image_name);
        dateView = root.findViewById(R.id.txt_thermal_image_date);
        image = root.findViewById(R.id.thermal_img_preview);
        moreIcon = root.findViewById(R.id.thermal_iv_more);
        checkBox = root.findViewById(R.id.thermal_export_checkbox);
        /**
         * Layout holding the item count
         */
        countLayout = root.findViewById(R.id.thermalCountLayout);

        /**
         * Text view showing the item count
         */
        countView = root.findViewById(R.id.txt_thermal_count);
        // The checkbox does not consume touches, so its checked state changes only through code.
        checkBox.setClickable(false);

    }
}
