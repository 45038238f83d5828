/*
 * Shows a connection help screen, picking a tool layout or a mobile-device layout from the
 * GTC_SUPPORT extra. In the mobile layout the header names a tablet or a smartphone according to
 * ThermalUtils.isTablet. The back and settings buttons go to GTCSupportClickListener with indices
 * 0 and 1.
 */
package com.bosch.ptmt.thermal.ui.activity.connectivity;

import app.ui2.ThermalUtils;

import app.ui.handlers.GTCSupportClickListener;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bosch.ptmt.na.thermal.R;

import platform.compat.Platform;

public class GTCSupportActivity extends AppCompatActivity {

    public static final int initialValue = 0;

    @Override
    public final void attachBaseContext(Context newBase) {

        // The base context is replaced with the one from Platform.localizedContext before super
        // runs, so this activity's resources are resolved through it.
        Context context = Platform.localizedContext(newBase);
        super.attachBaseContext(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThermalUtils.lockOrientation(GTCSupportActivity.this);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras returns null otherwise and this
        // line throws; a missing GTC_SUPPORT key reads as false and selects the mobile layout.
        boolean gtcSupport = extras.getBoolean("GTC_SUPPORT");

        if (gtcSupport) {
            setContentView(R.layout.activity_connectivity_support);
        } else {
            setContentView(R.layout.activity_connectivity_support_mobile);
        }

        ImageView backButton = findViewById(R.id.toolbar_back);
        TextView connectTextSupport = findViewById(R.id.tv_connect_tool_desc);
        TextView toolBarText = findViewById(R.id.tv_connect_tool_title);
        ImageView settingsNavigatorButton = findViewById(R.id.settings_navigator);

        // On phones the title is kept to one line about 12 ems wide and cut with an ellipsis.
        if (!ThermalUtils.isTablet(GTCSupportActivity.this)){
            toolBarText.setMaxEms(12);
            toolBarText.setSingleLine(true);
            toolBarText.setEllipsize(TextUtils.TruncateAt.END);
        }

        if (!gtcSupport){
            if (ThermalUtils.isTablet(GTCSupportActivity.this)){
                connectTextSupport.setText(getResources().getString(R.string.device_wifi_help_title).replace("%@", getResources().getString(R.string.tablet)));
            } else {
                connectTextSupport.setText(getResources().getString(R.string.device_wifi_help_title).replace("%@", getResources().getString(R.string.smartphone)));
            }


            // These views are looked up only in the mobile branch, where the mobile layout is the
            // one inflated.
            TextView connectText1 = findViewById(R.id.tv_mobile_connect_support_one);
            TextView connectText2 = findViewById(R.id.tv_mobile_connect_support_two);

            connectText1.setText(getString(R.string.connectivity_support_help1));
            connectText2.setText(getString(R.string.connectivity_support_help2));

        }

        backButton.setOnClickListener(new GTCSupportClickListener(this, 0));
        settingsNavigatorButton.setOnClickListener(new GTCSupportClickListener(this, 1));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Back closes the screen with a slide-out to the right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }


}
