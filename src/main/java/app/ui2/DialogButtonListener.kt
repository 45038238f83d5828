/*
 * Routes a dialog button click by action code: every code first dismisses the dialog, and codes 1
 * to 4 then call the matching builder listener, if set, with a DialogInterface button constant.
 * The listener is read from the builder at click time, so it can be changed after create().
 */
package app.ui2

import android.content.DialogInterface
import android.view.View

// action: 0 close, 1 primary, 2 secondary, 3 optional, else full width
class DialogButtonListener(
    private val dialog: SizedDialog,
    private val builder: BoschDialogBuilder,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                dialog.dismiss()
            }
            1 -> {
                dialog.dismiss()
                builder.primaryButtonOnClickListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
            }
            2 -> {
                dialog.dismiss()
                builder.secondaryButtonOnClickListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
            }
            3 -> {
                dialog.dismiss()
                builder.optionalButtonListener?.onClick(dialog, DialogInterface.BUTTON_NEUTRAL)
            }
            else -> {
                dialog.dismiss()
                builder.fullWidthButtonListener?.onClick(dialog, DialogInterface.BUTTON_NEUTRAL)
            }
        }
    }
}
