/*
 * Activity that only shows the activity_project_blank_detail layout, adding no logic to its base
 * class.
 */
package com.bosch.ptmt.thermal.ui.activity;

import android.os.Bundle;

import com.bosch.ptmt.na.thermal.R;

public class ProjectBlankDetail extends AbstractBaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_blank_detail);
    }
}
