/*
 * Holds what the subscription confirmation screen displays: plan type and period, title, price and
 * label texts, and string resource IDs for the provider, terms, data protection and withdrawal
 * links. Most resource fields default to fixed link strings, so callers usually pass only the
 * plan-specific texts.
 */
package subscription.confirmation

import androidx.annotation.StringRes
import app.model.UiItemBase
import app.plan.PlanType
import app.plan.SubscriptionPeriod
import com.bosch.ptmt.na.thermal.R

data class SubscriptionConfirmationUiItem(
    val planType: PlanType?,
    val planPeriod: SubscriptionPeriod?,
    @StringRes val toolbarTitleRes: Int = 0,
    val providerLabelType: String = "terms",
    val planTitle: String,
    val planPrice: String?,
    val planTypeLabel: String?,
    @StringRes val providerContactLabelResId: Int = R.string.inlineLink_provider_contact,
    val providerFormatLabel: String,
    val subscriptionTypesLabel: String,
    @StringRes val termsAndConditionsResId: Int = R.string.inlineLink_ourTermsAndConditionsApply,
    @StringRes val dataProtectionResId: Int = R.string.inlineLink_processDataAccordingDataProtectionNotice,
    @StringRes val withdrawResId: Int = R.string.inlineLink_agreeWithContractAndWithdrawalRightExpires,
    var shouldShowProgressBar: Boolean = false,
    val isToolbarBackAvailable: Boolean = true
) : UiItemBase()
