/*
 * Supplies the current content offset and zoom scale of a zoomable view.
 */
package app.editor;

import com.bosch.ptmt.thermal.model.CGPoint;

public interface ZoomContentSource {
    CGPoint getContentOffset();

    float getZoomScale();
}
