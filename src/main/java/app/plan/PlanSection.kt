/*
 * Describes one plan card: type, text and image resources, optional registration and special-offer
 * labels, a trial length, and selection state.
 */
package app.plan

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bosch.ptmt.na.thermal.R

data class PlanSection(val type : PlanType,@StringRes val titleRes : Int,@StringRes val descriptionRes : Int,@StringRes val descriptionDetailsRes :
    Int = R.string.description_pro_export
,@DrawableRes val drawableRes : Int,@StringRes val informationLabelRes : Int = R.string.button_moreInformation
,@StringRes val registrationLabelRes : Int = R.string.subscription_registrationWithBoschIdNeeded,val shouldRegistrationLabelBeShown : Boolean = false
,@StringRes val specialOfferLabelRes : Int = R.string.subscription_testXDaysForFree,val trialDays : String = "14"
,val shouldSpecialOfferLabelBeShown : Boolean = false
,@JvmField var isSelected : Boolean = false
,@JvmField var planDetails : PlanDetail? = null)
