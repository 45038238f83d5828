/*
 * RecyclerView view holder for a project row, with public slots for the card, layout, icon, badge,
 * title and subtitle text, thumbnail, menu icon and info text. All start null, and the adapter
 * must assign them before binding.
 */
package app.thermal.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ProjectRowHolder extends RecyclerView.ViewHolder {
    public CardView card;
    public ConstraintLayout layout;
    public ImageView iconView;
    public ImageView badgeIcon;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView thumbView;
    public ImageView menuIcon;
    public TextView infoView;

    public ProjectRowHolder(View itemView) {
        super(itemView);
    }
}
