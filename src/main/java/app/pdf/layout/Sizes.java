package app.pdf.layout;

import com.bosch.ptmt.thermal.model.CGSize;

/**
 * The area a notes page offers to note content: its width and, in {@link #notesSize}, the width
 * and height (as a CGSize) from the top of the page down to the footer.
 */
public final class Sizes {

    /** Usable notes area as a {@link CGSize}. */
    public final Object notesSize;
    private final float width;

    public Sizes(float width, float height) {
        this.width = width;
        this.notesSize = CGSize.Make(width, height);
    }

    public float getWidth() {
        return width;
    }
}
