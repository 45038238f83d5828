package app.pdf.paper;

import com.bosch.ptmt.thermal.model.CGSize;

/**
 * A paper format in PDF points. {@link #size} holds the same dimensions as a CGSize.
 */
public final class PaperSize {

    /** The dimensions as a {@link CGSize}. */
    public final Object size;
    private final float width;
    private final float height;

    public PaperSize(float width, float height) {
        this.width = width;
        this.height = height;
        this.size = CGSize.Make(width, height);
    }

    /** Width in whole points. */
    public int width() {
        return (int) width;
    }

    /** Height in whole points. */
    public int height() {
        return (int) height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** {width, height}, as com.pdfjet.Page takes it. */
    public float[] toArray() {
        return new float[] {width, height};
    }
}
