package app.thermal.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/*
 * Holder for a single menu item row.
 */
public final class MenuItemHolder extends RecyclerView.ViewHolder {
    /**
     * Assigned by MenuAdapter.onCreateViewHolder right after construction, not by the constructor.
     */
    public TextView nameView;

    public MenuItemHolder(View root) {
        super(root);
    }
}
