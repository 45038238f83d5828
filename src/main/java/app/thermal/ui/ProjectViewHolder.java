/*
 * Holds the four views of one overview row, which ProjectOverviewAdapter looks up when it creates
 * the row and fills on each bind.
 */
package app.thermal.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ProjectViewHolder extends RecyclerView.ViewHolder {
    public TextView countText;
    public ImageView iconView;
    public ConstraintLayout itemLayout;
    public TextView titleText;

    public
    ProjectViewHolder(View view) {
        super(view);
    }
}
