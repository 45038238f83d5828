package app.click;

/**
 * Callback that should be called by a listener and takes a position.
 */
public interface PositionCallback {
    /**
     * Receives the position a PositionClickListener was created with.
     */
    void onPosition(int position);
}
