package aggregates;

import mms.ColumnInfo;

import java.util.ArrayList;

/**
 * The column ranges of a sheet, sorted by first column and not overlapping.
 */
public final class ColumnIndex {
    public final ArrayList<ColumnInfo> entries = new ArrayList<>();

    /**
     * After the entry at position changed or was inserted: joins it with a neighbour that directly
     * touches its range and has the same width, so equal adjacent ranges become one.
     */
    public void reindex(int position) {
        if (position < 0 || position >= entries.size()) {
            return;
        }
        ColumnInfo current = entries.get(position);
        if (position + 1 < entries.size()) {
            ColumnInfo next = entries.get(position + 1);
            if (current.lastColumn + 1 == next.firstColumn && current.width == next.width) {
                current.lastColumn = next.lastColumn;
                entries.remove(position + 1);
            }
        }
        if (position > 0) {
            ColumnInfo previous = entries.get(position - 1);
            if (previous.lastColumn + 1 == current.firstColumn && previous.width == current.width) {
                previous.lastColumn = current.lastColumn;
                entries.remove(position);
            }
        }
    }
}
