package app.view;

import types.TypeSubstitution;

import android.view.View;

/**
 * Holds a view-like object with an enabled flag and a position.
 */
public final class ViewState {
    public final Object view;
    public boolean enabled;
    public int position;

    /**
     * Initializes this ViewState with a view.
     *
     * @param listener The view to save.
     */
    public ViewState(View listener) {
        // Starts disabled at position 0.
        this.view = (View) listener;
        this.enabled = false;
        this.position = 0;
    }

    /**
     * Initializes a new ViewState with the given substitution, position and flag.
     *
     * @param listener The object to save.
     * @param position The position value.
     * @param isTablet The flag value.
     */
    public ViewState(TypeSubstitution listener, int position, boolean isTablet) {
        // Stored without a cast, which is why view is typed as Object.
        this.view = listener;
        this.position = position;
        this.enabled = isTablet;
    }
}
