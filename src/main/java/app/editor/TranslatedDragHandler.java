/*
 * Handles a drag at a translated point with its x and y deltas, returning a boolean.
 */
package app.editor;

import com.bosch.ptmt.thermal.model.CGPoint;

public interface TranslatedDragHandler {
    boolean handleDrag(CGPoint point, float dx, float dy);
}
