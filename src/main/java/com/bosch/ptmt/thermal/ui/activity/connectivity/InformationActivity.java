/*
 * Shows a details page for one of two tools, chosen by the THERMAL_TOOL extra. True shows the GTC
 * icon and the thermal-camera texts, and false shows the GIS icon and the thermometer texts. The
 * back and settings buttons go to InformationClickListener with indices 0 and 1.
 */
package com.bosch.ptmt.thermal.ui.activity.connectivity;

import app.ui2.ThermalUtils;

import app.ui.handlers.InformationClickListener;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;

public class InformationActivity extends AbstractBaseActivity {

    public static final int initialValue = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_information);
        ThermalUtils.lockOrientation(InformationActivity.this);
        TextView toolBarText = findViewById(R.id.tv_connect_tool_title);
        TextView cameraName = findViewById(R.id.tv_more_information_name);
        TextView cameraDescription = findViewById(R.id.tv_more_information_desc);
        ImageView gtcInfoIcon = findViewById(R.id.iv_gtc_info_icon);
        ImageView gisInfoIcon = findViewById(R.id.iv_gis_info_icon);
        ImageView backButton = findViewById(R.id.toolbar_back);
        ImageView settingsNavigatorButton = findViewById(R.id.settings_navigator);
        // Extras are required, since getExtras returns null without them and the next line throws;
        // a missing THERMAL_TOOL key reads as false, so the thermometer content shows.
        Bundle extras = getIntent().getExtras();
        boolean isGTCSelected = extras.getBoolean("THERMAL_TOOL");
        // Each branch shows exactly one of the two icons and sets the title, name and description
        // together, so no text from the other tool remains.
        if (isGTCSelected) {
            gtcInfoIcon.setVisibility(View.VISIBLE);
            gisInfoIcon.setVisibility(View.GONE);
            toolBarText.setText(getResources().getString(R.string.thermal_camera));
            cameraName.setText(getResources().getString(R.string.thermal_name));
            cameraDescription.setText(getResources().getString(R.string.thermal_more_information_desc));
        } else {
            gtcInfoIcon.setVisibility(View.GONE);
            gisInfoIcon.setVisibility(View.VISIBLE);
            toolBarText.setText(getResources().getString(R.string.thermometer));
            cameraName.setText(getResources().getString(R.string.thermometer_name));
            cameraDescription.setText(getResources().getString(R.string.gis_more_information_desc));
        }
        backButton.setOnClickListener(new InformationClickListener(this, 0));
        settingsNavigatorButton.setOnClickListener(new InformationClickListener(this, 1));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Back closes the page with a slide-out to the right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
