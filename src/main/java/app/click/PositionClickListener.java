package app.click;

import android.view.View;

/**
 * A click listener that supports positions. Must contain a position callback that is called on click
 */
public final class PositionClickListener implements View.OnClickListener {

    public final PositionCallback callback;
    public final int position;

    public PositionClickListener(PositionCallback callback, int position) {
        super();
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        // The callback must be non-null, since it is called on every click.
        this.callback.onPosition(this.position);
    }
}
