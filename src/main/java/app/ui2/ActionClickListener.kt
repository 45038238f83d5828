/*
 * Handles clicks in two modes picked by the constructor. The bottom-sheet constructor sets branch
 * 0 with a fixed "SingleImage" tag, and the snackbar constructor sets branch 1 with
 * SnackBarParams. The fields are untyped and are cast back in onClick, so each branch relies on
 * the types its own constructor stored. In branch 0 the ImportHelper flags are set before the
 * SelectionListener call.
 */
package app.ui2

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import gallery.SelectionListener
import snackbar.SnackBarParams

// branch 0: image option in a bottom sheet, 1: snackbar action
class ActionClickListener : View.OnClickListener {
    val branch: Int
    val tag: Any?
    val clickListener: Any?
    val dialogTarget: Any?

    constructor(params: SnackBarParams, listener: View.OnClickListener?, controller: Snackbar) {
        branch = 1
        tag = params
        clickListener = listener
        dialogTarget = controller
    }

    constructor(dialog: BottomSheetDialog, listener: SelectionListener) {
        branch = 0
        // A fixed tag, so onClick compares this value to choose the single-image path.
        tag = "SingleImage"
        clickListener = listener
        dialogTarget = dialog
    }

    override fun onClick(view: View) {
        if (branch == 0) {
            ImportHelper.isRenameHidden = true
            if (tag as String == "SingleImage") {
                ImportHelper.isDeleteHidden = false
                (clickListener as SelectionListener).selectSingleImage()
                // The smart cast from this check lets the next line call dismiss() without another
                // cast; a sheet that is not showing is left alone.
                if ((dialogTarget as BottomSheetDialog).isShowing) {
                    dialogTarget.dismiss()
                }
            } else {
                ImportHelper.isDeleteHidden = true
                (clickListener as SelectionListener).selectImage(ImportHelper.currentPicture)
                if ((dialogTarget as BottomSheetDialog).isShowing) {
                    dialogTarget.dismiss()
                }
            }
        } else {
            val params = tag as SnackBarParams
            val controller = dialogTarget as Snackbar
            // The click is forwarded only when itemSize exceeds maxItemLimit.
            // Otherwise the floating bar is just dismissed.
            if (params.itemSize > params.maxItemLimit) {
                (clickListener as View.OnClickListener?)?.onClick(view)
            } else {
                controller.dismiss()
            }
        }
    }
}
