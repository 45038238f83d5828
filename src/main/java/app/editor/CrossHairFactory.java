/*
 * Creates a crosshair of a given type at a point, or hit-tests for an existing one within a
 * tolerance distance of a point.
 */
package app.editor;

import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairType;

public interface CrossHairFactory {
    CrossHairModel createCrossHairAtPosition(CGPoint point, CrossHairType crossHairType);

    CrossHairModel hitTest(CGPoint point, float tolerance);
}
