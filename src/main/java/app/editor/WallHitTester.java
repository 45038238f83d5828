/*
 * Hit-tests wall circle rectangles, lines and rectangles at a point within a tolerance; each
 * method also takes a boolean flag and returns the model it finds.
 */
package app.editor;

import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.WallLineModel;
import com.bosch.ptmt.thermal.model.WallRectModel;

public interface WallHitTester {
    WallRectModel hitCircleRectTest(CGPoint point, float tolerance, boolean flag);

    WallLineModel hitLineTest(CGPoint point, float tolerance, boolean flag);

    WallRectModel hitRectTest(CGPoint point, float tolerance, boolean flag);
}
