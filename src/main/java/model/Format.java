package model;

import mms.CellRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The cell styles of a workbook, in creation order; a style's index is its position.
 */
public final class Format {
    public final List<CellRecord> records = new ArrayList<>();

    /**
     * Adds a new default style and returns it.
     */
    public CellRecord add() {
        CellRecord record = new CellRecord();
        records.add(record);
        return record;
    }
}
