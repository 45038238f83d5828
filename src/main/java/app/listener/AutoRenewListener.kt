package app.listener

import android.widget.CompoundButton
import com.bosch.ptmt.thermal.iap.subscriptionfonfirmation.SubscriptionConfirmationActivity

/**
 * The auto-renew switch of the order confirmation: agreeing to the automatic renewal is what
 * enables the subscribe button, so the switch state goes into the view model's loadingState, which
 * the confirmation binding shows on the switch and the button.
 */
class AutoRenewListener(
    private val activity: SubscriptionConfirmationActivity,
    val kind: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        activity.viewModel.loadingState.value = isChecked
    }
}
