package app.thermal.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for the thermal images display
 */
public final class PictureViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;     // Thumbnail or preview image
    public ImageView moreIcon;  // Menu or options icon
    public TextView nameView;
    public TextView dateView;
    public CardView card;
    public CheckBox checkBox;
    /**
     * Layout showing item count
     */
    public ConstraintLayout countLayout;

    /**
     * Text view for item count
     */
    public TextView countView;

    /**
     * Binds no views. Every field stays null until the caller assigns it, which must happen before
     * the holder is bound or its selection state is applied.
     */
    public PictureViewHolder(View itemView) {
        super(itemView);

    }
}
