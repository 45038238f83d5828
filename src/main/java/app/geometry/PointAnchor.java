/*
 * Something with a current center, a settable default center and a backing view.
 */
package app.geometry;

import android.view.View;

import com.bosch.ptmt.thermal.model.CGPoint;

public interface PointAnchor {

    CGPoint getDefaultCenter();

    CGPoint getCenter();

    void setDefaultCenter(float f, float f2);

    View getView();
}
