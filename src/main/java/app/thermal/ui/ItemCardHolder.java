/*
 * RecyclerView view holder with public slots for a card, its layout, an icon, name, label, status
 * and date text, and lock and sync icons. All start null, and the adapter must assign them before
 * binding.
 */
package app.thermal.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemCardHolder extends RecyclerView.ViewHolder {
    public CardView card;
    public ConstraintLayout layout;
    public ImageView iconView;
    public TextView nameView;
    public TextView labelView;
    public TextView statusView;
    public ImageView lockIcon;
    public ImageView syncIcon;
    public TextView dateView;

    public ItemCardHolder(View itemView) {
        super(itemView);
    }
}
