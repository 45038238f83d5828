/*
 * Contract for a unit converter: millimetre conversions with a decimal count, a factor, a resource
 * id, a name, and display names read from an Android Context.
 */
package com.bosch.ptmt.thermal.model;

import android.content.Context;

public interface Converter {
    double fromMillimeter(double value, int numberOfDecimals);

    double fromValue(double value);

    String getDisplayName(Context context);

    double getFactor();

    int getResourceId();

    String getShortName(Context context);

    String name();

    double toMillimeter(double value, int numberOfDecimals);

    double toValue(double value, int numberOfDecimals);
}
