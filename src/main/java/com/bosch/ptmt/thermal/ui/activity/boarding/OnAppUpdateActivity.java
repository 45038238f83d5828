/*
 * Shows the post-update welcome screen. It fills in the title and the button label, then routes
 * the close, settings and got-it taps to OnAppUpdateClickListener instances built with modes 0, 1
 * and 2. openSettings starts SettingsActivity from here.
 */
package com.bosch.ptmt.thermal.ui.activity.boarding;

import app.ui2.ThermalUtils;

import onboarding.BaseBoardingActivity;
import onboarding.OnAppUpdateClickListener;

import android.content.Intent;
import android.os.Bundle;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.na.thermal.databinding.ActivityAppUpdateBinding;
import com.bosch.ptmt.thermal.ui.activity.SettingsActivity;

public class OnAppUpdateActivity extends BaseBoardingActivity {
    public static final int APP_UPDATE_DEFAULT = 0;

    @Override
    public final void openSettings() {
        // The application context only resolves the target class; the launch itself goes through
        // this activity's startActivity.
        final Intent appSettingsAct = new Intent(getApplicationContext(), SettingsActivity.class);
        startActivity(appSettingsAct);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThermalUtils.lockOrientation(this);
        ActivityAppUpdateBinding binding = ActivityAppUpdateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The button label is the got_it string with an exclamation mark appended.
        binding.btnGotIt.setText(getString(R.string.got_it)+"!");
        // The literal "1.6.0" fills the welcome_message format argument.
        binding.onBoardingTitle.setText(getString(R.string.welcome_message,"1.6.0"));
        binding.toolbarClose.setOnClickListener(new OnAppUpdateClickListener(this,0));
        binding.settingsNavigator.setOnClickListener(new OnAppUpdateClickListener(this,1));
        OnAppUpdateClickListener listener = new OnAppUpdateClickListener(this, 2);
        binding.btnGotIt.setOnClickListener(listener);
        binding.toolbarClose.setOnClickListener(listener);
    }
}
