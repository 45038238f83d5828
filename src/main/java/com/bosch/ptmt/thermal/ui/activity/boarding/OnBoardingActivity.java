/*
 * Onboarding screen that introduces export. It fills the export description with the pro plan name
 * and bolds that name. It then uses FeatureFlags to choose between showing the pro-plan and
 * maybe-later buttons or only the got-it button, along with matching texts. Every resume reports
 * an "On-boarding" view through the Tealium instance named "main".
 */
package com.bosch.ptmt.thermal.ui.activity.boarding;

import app.ui2.ThermalUtils;

import billing.ConditionResult;

import onboarding.BaseOnboardingActivity;
import app.features.FeatureFlags;
import onboarding.OnBoardingClickListener;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.na.thermal.databinding.ActivityOnBoardingBinding;
import com.tealium.library.Tealium;

import java.text.MessageFormat;

public class OnBoardingActivity extends BaseOnboardingActivity {

    public static final int ONBOARDING_DEFAULT = 0;
    /**
     * Passed to FeatureFlags in onCreate; it stays null unless assigned before onCreate runs.
     */
    public ConditionResult store = null;

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reports the view again.
        final Tealium tealium = Tealium.getInstance("main");
        tealium.trackView("On-boarding",null);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThermalUtils.lockOrientation(this);
        ActivityOnBoardingBinding binding = ActivityOnBoardingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String proPlan = getResources().getString(R.string.pro_thermal_export);

        String onboardingExportDescription = getResources().getString(R.string.onboarding_export_description);

        // Every "%@" placeholder in the description is replaced with the pro plan name.
        binding.tryNewPdfDescription.setText(onboardingExportDescription.replace("%@", proPlan));

        SpannableString spannableStringPro =new SpannableString(binding.tryNewPdfDescription.getText());
        // Only the first occurrence is bolded: if the name is 10 characters long and first appears
        // at index 5, the span covers 5 to 15.
        if (spannableStringPro.toString().contains(proPlan)) {
            final int firstOccurrence = spannableStringPro.toString().indexOf(proPlan);
            final int lastOccurrence = proPlan.length() + firstOccurrence;

            spannableStringPro.setSpan(new StyleSpan(Typeface.BOLD), firstOccurrence, lastOccurrence, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        }
        binding.tryNewPdfDescription.setText(spannableStringPro);

        // The instance is not kept; the visibility choice below reads the static isEnabled().
        new FeatureFlags(store);

        // Enabled shows the pro-plan and maybe-later buttons and hides got-it, with the "try"
        // texts. Disabled does the reverse and uses the "get ready" texts.
        if (FeatureFlags.isEnabled()) {
            binding.btnShowProPlans.setVisibility(View.VISIBLE);
            binding.btnMayBeLater.setVisibility(View.VISIBLE);
            binding.btnGotIt.setVisibility(View.GONE);
            binding.tryNewPdf.setText(com.bosch.ptmt.na.thermal.R.string.try_pdf_export);
            binding.tryNewPdfThink.setText(com.bosch.ptmt.na.thermal.R.string.onboarding_export_think);
        } else {
            binding.btnShowProPlans.setVisibility(View.GONE);
            binding.btnMayBeLater.setVisibility(View.GONE);
            binding.btnGotIt.setVisibility(View.VISIBLE);
            binding.tryNewPdf.setText(com.bosch.ptmt.na.thermal.R.string.get_ready_pdf_export);
            binding.tryNewPdfThink.setText(com.bosch.ptmt.na.thermal.R.string.onboarding_export_familiarize);
        }

        /* add listeners for buttons */
        binding.btnMayBeLater.setOnClickListener(new OnBoardingClickListener(this,0));

        // The three buttons get OnBoardingClickListener modes 1, 0 and 2, which tell their taps
        // apart.
        binding.btnGotIt.setOnClickListener(new OnBoardingClickListener(this,1));
        // got_it is passed as the format argument, not the pattern, so apostrophes in the
        // translated string are kept as they are.
        binding.btnGotIt.setText(MessageFormat.format("{0}!", getString(com.bosch.ptmt.na.thermal.R.string.got_it)));

        binding.btnShowProPlans.setOnClickListener(new OnBoardingClickListener(this,2));

    }
}
