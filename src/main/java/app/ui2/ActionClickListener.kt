package app.ui2

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import floatingbar.FloatingBarController
import gallery.SelectionListener
import snackbar.SnackBarParams

// branch 0: image option in a bottom sheet, 1: snackbar action
class ActionClickListener : View.OnClickListener {
    /**
     * The constructor used fixes branch: the snackbar constructor sets 1, and the bottom-sheet
     * constructor sets 0 with tag "SingleImage".
     */
    val branch: Int
    val tag: Any?
    val clickListener: Any?
    val dialogTarget: Any?

    constructor(params: SnackBarParams, listener: View.OnClickListener?, controller: FloatingBarController) {
        branch = 1
        tag = params
        clickListener = listener
        dialogTarget = controller
    }

    constructor(dialog: BottomSheetDialog) {
        branch = 0
        tag = "SingleImage"
        clickListener = null
        dialogTarget = dialog
    }

    override fun onClick(view: View) {
        if (branch == 0) {
            // Rename is hidden on both paths. Delete stays visible only for a single-image
            // selection.
            ImportHelper.isRenameHidden = true
            if (tag as String == "SingleImage") {
                ImportHelper.isDeleteHidden = false
                (clickListener as SelectionListener).selectSingleImage()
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
            val controller = dialogTarget as FloatingBarController
            // The click is forwarded only when underConstructionApps exceeds iconResourID.
            // Otherwise the floating bar is just dismissed.
            if (params.underConstructionApps > params.iconResourID) {
                (clickListener as View.OnClickListener?)?.onClick(view)
            } else {
                controller.dismiss()
            }
        }
    }
}
