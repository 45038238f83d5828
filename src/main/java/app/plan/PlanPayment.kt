/*
 * A plan's payment choices, button title and trial settings.
 */
package app.plan

import androidx.annotation.StringRes
import androidx.databinding.ObservableBoolean

data class PlanPayment(val payments : List<PaymentDetails> = emptyList(),@StringRes val btnTitleRes : Int = 0,val isTrial : Boolean = false,val trialDays : String = "14",val trialRes : Int = 0) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it, and a copy starts with false.
     */
    val trialVisible : ObservableBoolean = ObservableBoolean(false)
}
