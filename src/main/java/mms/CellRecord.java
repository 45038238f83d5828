package mms;

import app.util.MaskedBitField;

/**
 * Fill settings of a cell style: the fill colours (palette indices) packed in flags, and the
 * fill pattern packed in level.
 */
public final class CellRecord {
    /** Foreground fill colour, palette index (64 is "automatic"). */
    public static final MaskedBitField INDENT_MASK = new MaskedBitField(0x007F);
    /** Background fill colour, palette index (65 is the default background). */
    public static final MaskedBitField OUTLINE_MASK = new MaskedBitField(0x3F80);
    /** Fill pattern (0 none, 1 solid). */
    public static final MaskedBitField LEVEL_MASK = new MaskedBitField(0xFC000000);

    public short flags;
    public int level;

    /**
     * A new style has automatic colours and no fill.
     */
    public CellRecord() {
        flags = (short) OUTLINE_MASK.withValue(INDENT_MASK.withValue(0, 64), 65);
        level = 0;
    }
}
