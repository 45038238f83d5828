/*
 * Shows the static pro plan layout, with no logic beyond inflating activity_pro_plan.
 */
package com.bosch.ptmt.thermal.ui.activity.boarding;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bosch.ptmt.na.thermal.R;

public class ProPlanActivity extends AppCompatActivity {
    @Override
    public final void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_pro_plan);

    }
}
