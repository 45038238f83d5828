/*
 * Stand-in for the library spec behind the shared marker specs: one size value per spec.
 */
package app.markers;

public final class MarkerSpec {
    /** The size this spec stands for. */
    public final int size;

    public MarkerSpec(int size) {
        this.size = size;
    }
}
