package mms;

/**
 * Width of a range of sheet columns (first to last, 0-based, inclusive); the width is in units of
 * 1/256 of a character.
 */
public final class ColumnInfo implements Cloneable {
    public int firstColumn;
    public int lastColumn;
    public int width;

    /**
     * A copy with the same range and width.
     */
    @Override
    public ColumnInfo clone() {
        ColumnInfo copy = new ColumnInfo();
        copy.firstColumn = firstColumn;
        copy.lastColumn = lastColumn;
        copy.width = width;
        return copy;
    }
}
