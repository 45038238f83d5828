/*
 * Shows a non-cancelable agreement dialog with terms and privacy checkboxes whose states persist
 * in default shared preferences, so they are restored in onCreateView and onResume.
 * CheckBoxStateListener writes each change and calls updateAgreeState, which enables Agree only
 * when the box just changed is checked and the other box's stored flag is true. Agree dismisses,
 * records acceptance through OrientationHelper and, when host is set, may show the welcome popup
 * and start onboarding. The link texts open the legal screens in-app or external pages by
 * ACTION_VIEW.
 */
package app.rename;

import app.ui2.ThermalUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.ui.activity.LegalDocumentsActivity;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermalPrivacyActivity;
import com.bosch.ptmt.thermal.ui.activity.boarding.OnAppUpdateActivity;

import dortario.ui.databinding.OrientationHelper;

public class EulaDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Preference keys that CheckBoxStateListener also writes; each holds the last checked state of
     * its box.
     */
    public static final String PRIVACY_CHECKBOX_STATUS = "PRIVACY_CHECKBOX_STATUS";
    public static final String EULA_CHECKBOX_STATUS = "EULA_CHECKBOX_STATUS";
    public CheckBox termsCheckBox;
    public CheckBox privacyCheckBox;
    public Button agreeButton;
    public Context appContext;

    /**
     * Every host-dependent branch casts this to MainActivity, so any non-null host must be a
     * MainActivity or the cast throws.
     */
    public ActionListener host;

    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_agree) {
            // Dismisses first; the rest of the acceptance bookkeeping only runs when host is
            // non-null.
            this.dismiss();
            if (this.host != null) {
                MainActivity activity = (MainActivity) host;
                activity.isEulaPopupOpen = false;
                OrientationHelper.getInstance();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                // Marks the agreement popup as done in default preferences, alongside the accepted
                // flags saved next.
                editor.putBoolean("DONT_SHOW_EULA_POPUP", true);
                editor.apply();
                OrientationHelper.getInstance().saveEulaAccepted(activity);
                OrientationHelper.getInstance().savePrivacyAccepted(activity);
                OrientationHelper.getInstance().saveAcceptanceSource(activity,"unknown");

                // The welcome popup is considered only on a fresh install or a newer version, and
                // only while welcome_popup_status in MY_DATA is still false.
                if (ThermalUtils.isFreshInstall(activity) || ThermalUtils.hasNewerVersion(activity))
                {
                    OrientationHelper.getInstance();
                    if (!activity.getSharedPreferences("MY_DATA", 0).getBoolean("welcome_popup_status", false)) {
                        activity.showWelcomePopup();

                    }
                }

                OrientationHelper.getInstance();
                // Onboarding starts whenever on_boarding_screen_status in MY_DATA is false, apart
                // from the install check above; FLAG_ACTIVITY_CLEAR_TOP finishes activities above
                // an existing instance instead of stacking a new one.
                if (!activity.getSharedPreferences("MY_DATA", 0).getBoolean("on_boarding_screen_status", false))
                {
                    Intent intent = new Intent(activity, OnAppUpdateActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
            }
        }else {
            switch (id)
            {
                case R.id.textView_terms_conditions:
                    if (this.host != null)
                    {
                        Context context = (MainActivity) host;
                        Intent intent = new Intent(context, LegalDocumentsActivity.class);
                        intent.putExtra("open", false);
                        context.startActivity(intent);
                    }
                    break;
                case R.id.textView_privacy_policy:
                    if (this.host != null) {
                        Context context = (MainActivity) host;
                        Intent intent = new Intent(context, ThermalPrivacyActivity.class);
                        intent.putExtra("open", false);
                        context.startActivity(intent);
                    }
                    break;
                case R.id.textView_foss:
                    // Both external links come from string resources and open in whatever app
                    // handles ACTION_VIEW for that URI.
                    Intent openFossLink = new Intent("android.intent.action.VIEW", Uri.parse(getActivity().getResources().getString(R.string.foss_android_na)));
                    this.startActivity(openFossLink);
                    break;
                case R.id.textView_android_terms:
                    Intent openAndroidTermsLink = new Intent("android.intent.action.VIEW", Uri.parse(getActivity().getResources().getString(R.string.android_terms_conditions)));
                    this.startActivity(openAndroidTermsLink);
                    break;
                // Any id not matched above simply dismisses, without saving acceptance.
                default:
                    this.dismiss();
                    break;
            }

        }
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, combined with the custom dialog theme.
        this.setStyle(1, R.style.DialogStyle);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.getDialog().requestWindowFeature(1);
        View v = inflater.inflate(R.layout.new_eula_poup_fragment, container, false);
        this.agreeButton = v.findViewById(R.id.btn_agree);
        this.termsCheckBox = v.findViewById(R.id.checkBox_terms_conditions);
        this.privacyCheckBox = v.findViewById(R.id.checkBox_privacy_policy);

        TextView licenceAgree = (TextView) v.findViewById(R.id.txtLicenceAgree);
        TextView privacyAgree = v.findViewById(R.id.txtPrivacyAgree);
        TextView termsAndCondition = v.findViewById(R.id.textView_terms_conditions);
        termsAndCondition.setOnClickListener(this);
        TextView privacyPolicy = v.findViewById(R.id.textView_privacy_policy);
        privacyPolicy.setOnClickListener(this);
        TextView agreeMessage = v.findViewById(R.id.text_msg);
        TextView foss = v.findViewById(R.id.textView_foss);
        TextView androidTerms = v.findViewById(R.id.textView_android_terms);
        androidTerms.setOnClickListener(this);
        foss.setOnClickListener(this);
        // Retained across configuration changes and not cancelable, so back presses and outside
        // taps leave it open.
        this.setRetainInstance(true);
        this.setCancelable(false);
        // Falls back to the app's current activity when no context was provided beforehand.
        if (this.appContext == null) {
            this.appContext = ThermalApp.currentActivity;
        }

        OrientationHelper.getInstance();
        FragmentActivity activity = this.getActivity();
        boolean isEulaChecked = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(EULA_CHECKBOX_STATUS, false);
        this.termsCheckBox.setChecked(isEulaChecked);
        // The initial Agree state follows only the stored terms flag, dimmed to 0.75 when off;
        // onResume then recomputes it from both flags and dims to 0.25.
        this.agreeButton.setEnabled(isEulaChecked);
        this.agreeButton.setAlpha(isEulaChecked ? 1.0F : 0.75F);
        // Tapping a label flips its box, which fires the box's CheckBoxStateListener just as a
        // direct tap would.
        privacyAgree.setOnClickListener(new PrivacyToggleClickListener(this));
        licenceAgree.setOnClickListener(new EulaToggleClickListener(this));
        // Index 0 saves the terms flag; 1 goes to the listener's default branch, which saves the
        // privacy flag.
        this.termsCheckBox.setOnCheckedChangeListener(new CheckBoxStateListener(this, 0));
        this.privacyCheckBox.setOnCheckedChangeListener(new CheckBoxStateListener(this, 1));
        this.agreeButton.setOnClickListener(this);
        if (this.getDialog().getWindow() != null) {
            ColorDrawable colorDrawable = new ColorDrawable();
            colorDrawable.setAlpha(0);
            this.getDialog().getWindow().setBackgroundDrawable(colorDrawable);
        }

        return v;
    }

    public final void onResume() {
        super.onResume();
        OrientationHelper.getInstance();
        boolean termsCheck = PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getBoolean(EULA_CHECKBOX_STATUS, false);
        this.termsCheckBox.setChecked(termsCheck);
        OrientationHelper.getInstance();
        boolean privacyCheck = PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getBoolean(PRIVACY_CHECKBOX_STATUS, false);
        this.privacyCheckBox.setChecked(privacyCheck);
        // Both arguments come from stored flags, so with terms true the method re-reads privacy,
        // and with terms false it returns disabled whenever the stored terms flag is false.
        this.updateAgreeState(termsCheck, privacyCheck);
    }

    /**
     * Example: the terms box is checked, giving (true, false); enabled becomes the stored privacy
     * flag, so Agree lights up only if privacy was already checked. Unchecking either box passes
     * (false, false) and disables Agree. The listener writes its own flag with apply() before
     * calling here, and only the other box's flag is read back.
     */
    public final void updateAgreeState(boolean termsChecked, boolean privacyChecked) {
        boolean enabled = false;
        if (termsChecked) {
            OrientationHelper.getInstance();
            enabled = PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getBoolean(PRIVACY_CHECKBOX_STATUS, false);
        } else if (privacyChecked) {
            OrientationHelper.getInstance();
            enabled = PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getBoolean(EULA_CHECKBOX_STATUS, false);
        }

        this.agreeButton.setEnabled(enabled);
        this.agreeButton.setAlpha(enabled ? 1.0F : 0.25F);
    }
}
