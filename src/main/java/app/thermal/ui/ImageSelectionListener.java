package app.thermal.ui;

/**
 * Hears when a thumbnail in one group's grid of the image import list is checked or unchecked
 * ({@link ThermalImageAdapter#selectionListener}); the group list ({@link ImportGroupAdapter})
 * updates the group's items and its select-all state.
 */
public interface ImageSelectionListener {
    /**
     * @param position      the thumbnail's position in its group
     * @param groupPosition the group's position in the list
     */
    void onSelectionChanged(int position, int groupPosition);
}
