/*
 * Help screen for the GIS device, shown in one of two layouts chosen by the boolean "GIS_SUPPORT"
 * extra. With the extra set, it fills three numbered steps with fixed strings and icons. Otherwise
 * it fills steps three, five and six of the general support layout, wording them for a tablet or a
 * smartphone and turning the contact e-mail address into a clickable span. Both layouts share the
 * back and settings views, whose listeners are tagged 0 and 1. Leaving by back slides the screen
 * out to the right.
 */
package com.bosch.ptmt.thermal.ui.activity.connectivity;

import app.ui2.ThermalUtils;

import app.settings.AppSettings;

import app.thermal.settings.ThermalSettings;

import app.ui.handlers.GISSupportClickListener;
import app.ui.handlers.GISSupportEmailSpan;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;

import platform.compat.Platform;

/**
 * GISSupport screen which displays Support specific information for GIS Device
 */
public class GISSupportActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Flags from the app settings, loaded in onCreate; getSettings is cast to ThermalSettings
     * there, so it must return that type.
     */
    public AppSettings supportConfig;

    @Override
    public final void attachBaseContext(Context newBase) {
        // Resources for this screen resolve through the context returned by
        // Platform.localizedContext.
        super.attachBaseContext(Platform.localizedContext(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThermalUtils.lockOrientation(this);

        Bundle bundle = getIntent().getExtras();
        // Missing extras and a missing key both give false, so the general support layout is the
        // default.
        boolean startFromDeviceSelection = bundle != null && bundle.getBoolean("GIS_SUPPORT");

        if (startFromDeviceSelection) {
            setContentView(R.layout.activity_gis_connection_help);
        } else {
            setContentView(R.layout.activity_connectivity_support_gis);
        }
        supportConfig = ((ThermalSettings) ThermalApp.getSettings(this)).getFlags();

        // These ids are read from whichever layout was set, so both layouts must define
        // toolbar_back, tv_connect_tool_desc, tv_connect_tool_title and settings_navigator.
        ImageView supportBack = findViewById(R.id.toolbar_back);
        TextView supportDesc = findViewById(R.id.tv_connect_tool_desc);

        TextView title = findViewById(R.id.tv_connect_tool_title);
        ImageView settingsNavigator = this.findViewById(R.id.settings_navigator);

        // On phones the title is capped at 12 ems on a single line and ends with an ellipsis when
        // longer; tablets keep the layout's settings.
        if(!ThermalUtils.isTablet(this)){
            title.setMaxEms(12);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
        }

        if (startFromDeviceSelection) {
            supportDesc.setText(getResources().getString(R.string.support_activate_bluetooth));

            TextView supportStepOne = findViewById(R.id.tv_gtc_gis_device_info_one_desc);
            TextView supportStepTwo = findViewById(R.id.tv_gtc_gis_device_info_two_desc);
            TextView supportStepThree = findViewById(R.id.tv_gtc_gis_device_info_three_desc);

            ImageView iconOne = findViewById(R.id.iv_gtc_gis_device_info_one);
            ImageView iconTwo = findViewById(R.id.iv_gtc_gis_device_info_two);
            ImageView iconThree = findViewById(R.id.iv_gtc_gis_device_info_three);

            supportStepOne.setText(getString(R.string.support_turn_on_gis));
            supportStepTwo.setText(getString(R.string.support_selection_button));
            supportStepThree.setText(getString(R.string.support_activate_bluetooth));

            iconOne.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_power));
            iconTwo.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_list_view_mobile));
            iconThree.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_bluetooth));
        } else {
            TextView supportStepFive = findViewById(R.id.tv_gtc_gis_device_info_five_desc);
            TextView supportStepSix = findViewById(R.id.tv_gtc_gis_device_info_six_desc);
            TextView supportStepThree = findViewById(R.id.tv_gtc_gis_device_info_three_desc);

            if (ThermalUtils.isTablet(this)){
                // The "%@" placeholder in each string is replaced with the localized device word,
                // for example the tablet word on a tablet.
                supportStepFive.setText(getResources().getString(R.string.support_connect_tool_bluetooth_enabled).replace("%@", getResources().getString(R.string.tablet)));
                supportStepThree.setText(getResources().getString(R.string.support_connect_tool_restart).replace("%@", getResources().getString(R.string.tablet)));
            } else {
                supportStepFive.setText(getResources().getString(R.string.support_connect_tool_bluetooth_enabled).replace("%@", getResources().getString(R.string.smartphone)));
                supportStepThree.setText(getResources().getString(R.string.support_connect_tool_restart).replace("%@", getResources().getString(R.string.smartphone)));
            }

            supportStepSix.setText(getString(R.string.support_connect_tool_contact));
            // The address string is appended after a space. The same string is passed to
            // setClickableSpans, paired by position with the e-mail span, so the two must match.
            supportStepSix.append(" "+getString(R.string.contact_us_mail_address));

            GISSupportEmailSpan emailSpan = new GISSupportEmailSpan(GISSupportActivity.this);
            ThermalUtils.setClickableSpans(supportStepSix, new String[]{getString(R.string.contact_us_mail_address)}, new ClickableSpan[]{emailSpan}, this);
        }

        supportBack.setOnClickListener(new GISSupportClickListener(this, 0));

        settingsNavigator.setOnClickListener(new GISSupportClickListener(this, 1));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
        // The right-slide transition is set after finish so that it applies to this screen's exit.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

}
