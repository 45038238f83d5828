package app.callbacks;

/**
 * Hears whether "select all" may be offered in a multi-select export list. The list adapters call
 * {@link #onSelectAllStateChanged(int, boolean)}; the export screens handle it as
 * {@link #onSelectionChanged(int, boolean)}.
 */
public interface DataListener {
    /**
     * @param count   the number of selected items
     * @param enabled true when select-all is allowed
     */
    void onSelectionChanged(int count, boolean enabled);

    default void onSelectAllStateChanged(int count, boolean enabled) {
        onSelectionChanged(count, enabled);
    }
}
