package app.convert;

import java.util.function.Function;

import entries.IdentifiedEntry;

public final class ValueConverter implements Function {

    public final int mode;

    /**
     * Initializes a new instance of the ValueConverter class with the specified mode.
     *
     * @param i The mode to set for this converter.
     */
    public ValueConverter(int i) {
        this.mode = i;
    }

    /**
     * In mode 0 converts a Byte to its upper-case hex string; otherwise returns the entry's id.
     *
     * @param obj The object to be converted.
     * @return The converted value.
     */
    @Override
    public final Object apply(Object obj) {
        int i = this.mode;
        switch (i) {

            // Masking with 0xff maps negative bytes to 0..255. For example, (byte) -1 gives "FF"
            // and 10 gives "A", with no zero padding.
            case 0: {
                Byte byteObj = (Byte) obj;
                Integer hexInt = byteObj.intValue() & 0xff;
                String hexString = Integer.toHexString(hexInt);
                return hexString.toUpperCase();
            }
            
            default: {
                // Any mode other than 0 expects an IdentifiedEntry, or the cast throws
                // ClassCastException.
                IdentifiedEntry identifiedEntryObj = (IdentifiedEntry) obj;
                return identifiedEntryObj.id;
            }
        }
    }
}
