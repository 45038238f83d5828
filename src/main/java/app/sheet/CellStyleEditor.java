/*
 * Edits the flag and level fields of one CellRecord, paired with a short index that, together with
 * the record, defines equality and the hash. applyMask writes the INDENT_MASK field and then
 * normalizeFlags reconciles OUTLINE_MASK with it, while incrementLevel writes LEVEL_MASK directly.
 * The editor holds no state besides the record it mutates and its index.
 */
package app.sheet;

import model.Format;
import app.util.MaskedBitField;
import mms.CellRecord;

public final class CellStyleEditor {

    public final CellRecord target;
    public final short index;

    /**
     * Initializes a new CellStyleEditor instance with the given index, target cellRecord and workbook.
     *
     * @param index          The index of this style.
     * @param target         The target cellRecord of this style editor.
     * @param workbookWriter The workbook to associate with this style editor.
     */
    public CellStyleEditor(short index, CellRecord target, WorkbookWriter workbookWriter) {
        // Reading formats makes a null workbookWriter fail with NullPointerException; the value
        // itself is not kept.
        Format formats = workbookWriter.formats;
        this.index = index;
        this.target = target;
    }

    /**
     * Keeps two fields consistent: an indent field of 64 requires outline 65, and outline 65 with
     * any other indent is reset to 64. For example, indent 64 with outline 0 becomes outline 65,
     * while indent 3 with outline 65 becomes outline 64.
     */
    public final void normalizeFlags() {
        CellRecord cell = target;
        MaskedBitField indentMask = CellRecord.INDENT_MASK;
        short flags = cell.flags;
        int indentValue = indentMask.extractField(flags);
        int globalIndent = 64;

        boolean shouldUpdateOutline = false;

        if (((short)indentValue == globalIndent)) {
            MaskedBitField outlineMask = CellRecord.OUTLINE_MASK;
            flags = cell.flags; // Re-read flags for consistency
            short outlineValue = (short)outlineMask.extractField(flags);
            int globalOutline = 65;

            if (!((short)outlineValue == globalOutline)) {
                CellRecord updatedCell = target;
                MaskedBitField outlineMaskUpdate = CellRecord.OUTLINE_MASK;
                updatedCell.flags = (short)outlineMaskUpdate.withValue(updatedCell.flags, 65);
                shouldUpdateOutline = true;
            } else {
                shouldUpdateOutline = false;  // No change needed
            }

        } else {
            MaskedBitField outlineMask = CellRecord.OUTLINE_MASK;
            flags = cell.flags; // Re-read again for consistency
            short outlineValue = (short)outlineMask.extractField(flags);
            int checkOutline65 = 65;

            if (((short)outlineValue == checkOutline65)) {
                CellRecord cellCheckIndent = target;
                indentMask = CellRecord.INDENT_MASK;
                flags = cellCheckIndent.flags;
                indentValue = indentMask.extractField(flags);
                int value64 = 64;

                // Re-reading the flags gives the same indent as the outer test, so this branch is
                // taken whenever outline is 65.
                if (!((short)indentValue == value64)) {
                    CellRecord updatedCell = target;
                    MaskedBitField outlineMaskUpdate = CellRecord.OUTLINE_MASK;
                    updatedCell.flags = (short)outlineMaskUpdate.withValue(updatedCell.flags, 64);
                    shouldUpdateOutline = true;
                } else {
                    shouldUpdateOutline = false;
                }
            } else {
                shouldUpdateOutline = false;
            }
        }

        // The repeated pass re-checks the updated flags and stops as soon as a pass changes
        // nothing.
        if (shouldUpdateOutline) {
            normalizeFlags();
        }
    }

    /**
     * newBits goes into the indent field and normalizeFlags then adjusts outline, so applyMask(64)
     * also sets outline to 65.
     */
    public final void applyMask(short newBits) {
        CellRecord cell = target;
        MaskedBitField indentMask = CellRecord.INDENT_MASK;

        short flags = cell.flags;
        short maskedFlags = (short)indentMask.withValue(flags, newBits);

        cell.flags = maskedFlags;

        normalizeFlags();
    }

    /**
     * Writes 1 into the LEVEL_MASK field of the level rather than adding to the current value.
     */
    public final void incrementLevel() {
        MaskedBitField levelMask = CellRecord.LEVEL_MASK;
        CellRecord cell = target;
        int levelValue = cell.level;

        // Set the bit field value to 1
        int incrementedValue = 1;
        levelValue = levelMask.withValue(levelValue, incrementedValue);

        // Update the cell with the new level value
        cell.level = levelValue;
    }

    /**
     * Equal when both targets are equal or both null and the indices match, the same pair that
     * hashCode combines.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || !(obj instanceof CellStyleEditor)) return false;

        CellStyleEditor other = (CellStyleEditor) obj;

        boolean isEqual = true;

        // Compare target objects
        if (target == null) {
            if (other.target != null) {
                isEqual = false;
            }
        } else if (!target.equals(other.target)) {
            isEqual = false;
        }

        // Compare index values
        if (index != other.index) {
            isEqual = false;
        }

        return isEqual;
    }

    /**
     * Computes (31 + target hash) * 31 + index; a null target with index 2 gives 31 * 31 + 2 =
     * 963.
     */
    @Override
    public final int hashCode() {
        int prime = 31;
        int result = 1;

        // Calculate hash for target
        int targetHash = (target == null) ? 0 : target.hashCode();
        result = prime * result + targetHash;

        // Multiply by prime again
        result *= prime;

        // Add the index value
        result += index;

        return result;
    }
}
