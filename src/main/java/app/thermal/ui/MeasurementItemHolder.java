/*
 * Caches the three text views of one measurement row and acts as the row's click listener. Taps
 * are forwarded to the adapter's itemClickListener with the position the row was last bound to.
 */
package app.thermal.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Holder for each measurement item in the list.
 */
public final class MeasurementItemHolder implements View.OnClickListener {
    public TextView dateView;
    public TextView timeView;
    public TextView lengthView;
    public int position;
    public final MeasurementAdapter adapter;

    public MeasurementItemHolder(MeasurementAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so a listener set after the rows were bound still
        // receives taps. The AdapterView argument is null, and the id passed is the view's id
        // rather than getItemId.
        final AdapterView.OnItemClickListener listener = adapter.itemClickListener;
        if (listener != null)
            listener.onItemClick(null, view, position, view.getId());
    }
}
