/*
 * Thermometer screen that reuses GISBLEConnectionActivity unchanged and only adds the shared
 * orientation lock after the base setup.
 */
package com.bosch.ptmt.thermal.ui.activity.connectivity;

import app.ui2.ThermalUtils;

import android.os.Bundle;

import com.bosch.ptmt.thermal.ui.activity.GISBLEConnectionActivity;

public class GISThermometerActivity extends GISBLEConnectionActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThermalUtils.lockOrientation(this);
    }
}
