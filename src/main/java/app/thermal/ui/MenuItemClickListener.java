package app.thermal.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for click on a menu item
 */
public final class MenuItemClickListener implements View.OnClickListener {
    /**
     * A new listener is made on every bind, so the captured position matches the current row.
     * Clicks pass a null parent and the view's id.
     */
    public final MenuAdapter adapter;
    public final int position;

    public MenuItemClickListener(MenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // forward the click to the menu's item click listener
        long id = view.getId();
        final AdapterView.OnItemClickListener listener = adapter.itemClickListener;
        if (listener != null)
            listener.onItemClick(null, view, position, id);
    }
}
