/*
 * Immutable layout options: a FlexibilityMode, an optional Fallback, and flags for flexibility and
 * clipping.
 */
package app.layout;

public final class LayoutOptions {
    /**
     * Shared default with no mode, no fallback and both flags false.
     */
    public static final LayoutOptions EMPTY = new LayoutOptions(null, false);

    public final FlexibilityMode mode;
    public final Fallback fallback;
    public final boolean useFlexibility;
    public final boolean clipped;

    public LayoutOptions(FlexibilityMode mode, Fallback fallback, boolean useFlexibility, boolean clipped) {
        this.mode = mode;
        this.fallback = fallback;
        this.useFlexibility = useFlexibility;
        this.clipped = clipped;
    }

    /**
     * Shorthand that leaves fallback null and clipped false.
     */
    public LayoutOptions(FlexibilityMode mode, boolean useFlexibility) {
        this(mode, null, useFlexibility, false);
    }
}
