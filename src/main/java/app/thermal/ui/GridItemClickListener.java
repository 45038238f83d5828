/*
 * Per-cell holder and click handler made by ObjectSubtypeAdapter.getView, which stores it as the
 * cell's tag and resets position on every bind; a click forwards that position and the view's id
 * to the adapter's item click listener.
 */
package app.thermal.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

public final class GridItemClickListener implements View.OnClickListener {
    public final ObjectSubtypeAdapter adapter;
    public ImageView icon;
    public int position;

    public GridItemClickListener(ObjectSubtypeAdapter objectSubtypeAdapter) {
        this.adapter = objectSubtypeAdapter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AdapterView.OnItemClickListener onItemClickListener = this.adapter.itemClickListener;
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, view, this.position, view.getId());
        }
    }
}
