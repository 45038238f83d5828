/*
 * Holds direct references to the views of the consent screen so callers need no repeated view
 * lookups. The constructor only stores what it is given: it does no lookup, null check or
 * inflation of its own. getRoot hands back the top-level layout. The public field names do not
 * follow the view ids they hold, so the comment on each field gives the id, and the constructor's
 * parameter names follow the ids.
 */
package app.subscription.ui;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of activity_cookie_layer, the consent screen with its two panels. CookieLayerActivity
 * looks the views up itself and hands them to the constructor in the order of their ids.
 */
public final class PlanFooterBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which ViewBinding requires every binding to
   * provide.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /** accept_all_text */
  @NonNull
  public final TextView titleText;

  /** cookie_accept_all_layout */
  @NonNull
  public final ConstraintLayout headerLayout;

  /** cookie_analyse */
  @NonNull
  public final AppCompatTextView iconView;

  /** cookie_back */
  @NonNull
  public final TextView separator;

  /** cookie_decline_all_layout */
  @NonNull
  public final ConstraintLayout footerLayout;

  /** cookie_improve_service */
  @NonNull
  public final AppCompatTextView priceText;

  /** cookie_privacy_layout, the settings panel */
  @NonNull
  public final ConstraintLayout cookiePrivacyLayout;

  /** cookie_privacy_save_button */
  @NonNull
  public final ConstraintLayout dividerBottom;

  /** privacy_settings_lyt, the Settings entry of the consent panel */
  @NonNull
  public final ConstraintLayout subtitleText;

  /** cookie_usage_layout, the row around the usage data check box */
  @NonNull
  public final ConstraintLayout statusText;

  /** corporate_information_lyt */
  @NonNull
  public final TextView savingsText;

  /** corporate_information_privacy_lyt */
  @NonNull
  public final TextView periodText;

  /** data_protection_lyt */
  @NonNull
  public final TextView trialText;

  /** data_protection_privacy_lyt */
  @NonNull
  public final TextView discountText;

  /** decline_text */
  @NonNull
  public final TextView footerText;

  /** privacy_settings_lyt */
  @NonNull
  public final ConstraintLayout privacySettingsLyt;

  /** usage_data_checkbox */
  @NonNull
  public final CheckBox benefitText;

  /**
   * Arguments must come in the order of the view ids, matching the parameter names. Many
   * parameters share a type, such as TextView or ConstraintLayout, so an argument in the wrong
   * place still compiles and silently binds the wrong view.
   */
  public PlanFooterBinding(@NonNull ConstraintLayout rootView, @NonNull TextView acceptAllText,
      @NonNull ConstraintLayout cookieAcceptAllLayout, @NonNull AppCompatTextView cookieAnalyse,
      @NonNull TextView cookieBack, @NonNull ConstraintLayout cookieDeclineAllLayout,
      @NonNull AppCompatTextView cookieImproveService, @NonNull ConstraintLayout cookiePrivacyLayout,
      @NonNull ConstraintLayout cookiePrivacySaveButton, @NonNull TextView cookiePrivacySubContent,
      @NonNull ConstraintLayout cookieUsageLayout, @NonNull TextView corporateInformationLyt,
      @NonNull TextView corporateInformationPrivacyLyt, @NonNull TextView dataProtectionLyt,
      @NonNull TextView dataProtectionPrivacyLyt, @NonNull TextView declineText,
      @NonNull ConstraintLayout privacySettingsLyt, @NonNull CheckBox usageDataCheckbox) {
    this.rootView = rootView;
    // Each field takes the argument named after its id, not the field's own name. For example,
    // titleText receives acceptAllText, the accept_all_text view.
    this.titleText = acceptAllText;
    this.headerLayout = cookieAcceptAllLayout;
    this.iconView = cookieAnalyse;
    this.separator = cookieBack;
    this.footerLayout = cookieDeclineAllLayout;
    // priceText here is the AppCompatTextView passed as cookieImproveService.
    this.priceText = cookieImproveService;
    this.cookiePrivacyLayout = cookiePrivacyLayout;
    this.dividerBottom = cookiePrivacySaveButton;
    this.subtitleText = privacySettingsLyt;
    this.statusText = cookieUsageLayout;
    this.savingsText = corporateInformationLyt;
    this.periodText = corporateInformationPrivacyLyt;
    this.trialText = dataProtectionLyt;
    this.discountText = dataProtectionPrivacyLyt;
    this.footerText = declineText;
    this.privacySettingsLyt = privacySettingsLyt;
    // benefitText is typed CheckBox, so the checked state of usage_data_checkbox is read through
    // this field.
    this.benefitText = usageDataCheckbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance on every call, because rootView is final and is set only once in
    // the constructor.
    return rootView;
  }
}
