package app.property;

/**
 * A property boolean (VT_BOOL): a 16-bit value, true when not 0.
 */
public final class BooleanValue {
    public final boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }
}
