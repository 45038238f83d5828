/*
 * Two shared MarkerSpec constants, SMALL built with 4 and LARGE with 5.
 */
package app.shadow.specs;

import app.markers.MarkerSpec;

public abstract class MarkerSpecs {

    public static final MarkerSpec SMALL = new MarkerSpec(3 + 1);
    public static final MarkerSpec LARGE = new MarkerSpec(3 + 2);

}
