package app.callbacks;

/**
 * Hears how many items of a multi-select export list are selected; the list adapters report it
 * after every change.
 */
public interface SaveListener {
    /**
     * @param selected true when at least one item is selected
     * @param count    the number of selected items
     */
    void onSelectionCountChanged(Boolean selected, int count);
}
