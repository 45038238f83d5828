package model;

import aggregates.ColumnIndex;

/**
 * The column width settings of one sheet.
 */
public final class ColumnInfoSet {
    public final ColumnIndex index = new ColumnIndex();
}
