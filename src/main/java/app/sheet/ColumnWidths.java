package app.sheet;

import model.ColumnInfoSet;
import aggregates.ColumnIndex;
import app.util.LoggerFactory;
import app.util.SystemProperties;
import mms.ColumnInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Column widths kept as ordered ranges of columns, each range with one width.
 */
public final class ColumnWidths implements Iterable<ColumnInfo> {

    public final ColumnInfoSet columnInfo;

    /**
     * Initializes a sheet based on the given builder.
     *
     * @param builder the builder to use for initialization
     */
    public ColumnWidths(WorkbookWriter builder) {
        this.columnInfo = new ColumnInfoSet();
        // A null builder is rejected even though the field is already created.
        if (builder == null) {
            throw new NullPointerException("builder is null");
        }
    }

    static {
        LoggerFactory.getLogger(ColumnWidths.class);
        int DEFAULT_ROW_INITIAL_CAPACITY = 20;
        SystemProperties.getIntProperty(
                DEFAULT_ROW_INITIAL_CAPACITY, "HSSFSheet.RowInitialCapacity");
    }

    /**
     * Sets the width of a single column.
     *
     * @param column the 0-based column index
     * @param width  the width in units of 1/256 of a character, at most 255 characters
     */
    public final void setColumnWidth(int column, int width) {
        ColumnInfoSet columnInfoSet = columnInfo;
        int lastIndex = 255;
        // The limit is 255 * 256 = 65280. For example, a width of 65281 throws.
        if (!(width <= lastIndex * 256)) {
            columnInfoSet.getClass();
            throw new IllegalArgumentException("The maximum column width for an individual cell is 255 characters.");
        }
        Integer widthInCharacters = width;
        ColumnInfo otherColumnInfo = null;
        int index = 0;
        ColumnIndex columnIndexObj = columnInfoSet.index;
        // Linear scan that relies on entries being sorted by firstColumn and not overlapping. It
        // stops at the covering entry or at the insertion point.
        while (true) {
            ArrayList<ColumnInfo> entries = columnIndexObj.entries;
            if (index >= entries.size()) {
                break; // No entry covers the column; index is the insertion point.
            } else {
                ColumnInfo currentColumnInfo = entries.get(index);
                int firstCol = currentColumnInfo.firstColumn;
                if (firstCol <= column && column <= currentColumnInfo.lastColumn) { // This entry covers the column.
                    otherColumnInfo = currentColumnInfo;
                    break;
                } else if (firstCol > column) { // Entries are ordered; the column goes before this entry.
                    break;
                } else {
                    index++;
                }
            }
        }

        ArrayList<ColumnInfo> entries = columnIndexObj.entries;
        if (otherColumnInfo == null) { // Insert a new single-column entry at the insertion point.
            ColumnInfo columnInfoObj = new ColumnInfo();
            columnInfoObj.firstColumn = column;
            columnInfoObj.lastColumn = column;
            columnInfoObj.width = width;
            entries.add(index, columnInfoObj);
            columnIndexObj.reindex(index);
        } else { // Change the covering entry only if its width differs.
            int currentWidth = otherColumnInfo.width;
            if (currentWidth != widthInCharacters.shortValue()) {
                int firstCol = otherColumnInfo.firstColumn;
                int lastCol = otherColumnInfo.lastColumn;
                if (firstCol == column && lastCol == column) { // The entry covers only this column: update its width.
                    otherColumnInfo.width = width;
                    columnIndexObj.reindex(index);
                } else if (!(firstCol != column && lastCol != column)) { // The column is at one end of the entry: shrink it and add a single-column entry.
                    if (firstCol == column) {
                        // The column is removed from the front. For example, 3..7 with column 3
                        // becomes 4..7, and the new 3..3 goes at index, before it.
                        otherColumnInfo.firstColumn = column + 1;
                    } else {
                        // The column is removed from the back. For example, 3..7 with column 7
                        // becomes 3..6, so the new 7..7 goes one slot later.
                        otherColumnInfo.lastColumn = column - 1;
                        index = index + 1;
                    }
                    // The new entry starts as a clone of the covering one; only its range and
                    // width are replaced.
                    ColumnInfo columnInfoObj = (ColumnInfo) otherColumnInfo.clone();
                    columnInfoObj.firstColumn = column;
                    columnInfoObj.lastColumn = column;
                    columnInfoObj.width = width;
                    entries.add(index, columnInfoObj);
                    columnIndexObj.reindex(index);
                } else { // The column lies inside the entry: split it into three entries.
                    // Splits the range in three. For example, 3..7 with column 5 gives 3..4, 5..5
                    // and 6..7 at index, index+1 and index+2.
                    ColumnInfo otherColumnInfoObj = (ColumnInfo) otherColumnInfo.clone();
                    ColumnInfo columnInfoObj = (ColumnInfo) otherColumnInfo.clone();
                    otherColumnInfo.lastColumn = column - 1;
                    columnInfoObj.firstColumn = column;
                    columnInfoObj.lastColumn = column;
                    columnInfoObj.width = width;
                    entries.add(index + 1, columnInfoObj);
                    otherColumnInfoObj.firstColumn = column + 1;
                    otherColumnInfoObj.lastColumn = lastCol;
                    entries.add(index + 2, otherColumnInfoObj);
                    columnIndexObj.reindex(index);
                }
            }
        }
    }

    /**
     * Returns an iterator over the columns in this sheet.
     *
     * @return an iterator over the columns in this sheet
     */
    @Override
    public final Iterator<ColumnInfo> iterator() {
        // Iterates the stored entries in ascending column order, as setColumnWidth keeps them.
        return columnInfo.index.entries.iterator();
    }
}
