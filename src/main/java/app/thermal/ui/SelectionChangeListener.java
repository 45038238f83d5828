/*
 * Callback that carries the clicked item's index and its group's index.
 */
package app.thermal.ui;

public interface SelectionChangeListener {
    void onSelectionChanged(int childIndex, int groupIndex);
}
