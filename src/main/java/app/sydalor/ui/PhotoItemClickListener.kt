/*
 * Handles taps on one photo-note row, chosen by kind. Kind 0 fills ImportHelper's shared fields
 * with the row's item and project, then opens its share sheet. Any other kind builds a
 * BottomSheetDialog with view, rename, details and delete actions for the row. Both paths end by
 * recording the tapped item in the companion field PhotoNotesAdapter.selectedPhotoNote.
 */
package app.sydalor.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.photos.PhotoNoteFragment
import app.ui2.ImportHelper
import app.ui2.DeleteClickListener
import app.ui2.MenuOptionListener
import app.ui2.ModelDismissListener
import app.ui2.ThermalUtils
import com.bosch.ptmt.na.thermal.R
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * position is fixed when the row is bound, and every lookup goes through owner.items at click
 * time.
 */
class PhotoItemClickListener(
    val owner: PhotoNotesAdapter,
    val position: Int,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val f = position
                // Shared ImportHelper fields are filled before the sheet is shown.
                ImportHelper.isPending = true
                ImportHelper.currentSelection = owner.items[f]
                ImportHelper.currentProject = owner.project
                val planName = owner.items[f].name
                ImportHelper.showThermoShareSheet(
                    owner.context, planName,
                    owner.bottomSheetListener,
                    f, "Photo Note Model", view, null
                )
                PhotoNotesAdapter.selectedPhotoNote = owner.items[f]
            }
            else -> {
                val f = position
                val itemModel = owner.items[f]
                // Card taps need photoAdapterCallback to be a PhotoNoteFragment; any other
                // implementation fails this cast.
                val host = owner.photoAdapterCallback as PhotoNoteFragment
                val context = host.requireContext()
                val planName = itemModel.name
                // fromBottomMenu is compared with == true below, so null behaves like false.
                val showTitleOnly = host.fromBottomMenu
                val sheetView = LayoutInflater.from(context).inflate(R.layout.selected_photo_bottomsheet, null)
                val viewPhotoButton = sheetView.findViewById<Button>(R.id.btn_view_photo)
                sheetView.findViewById<TextView>(R.id.textTitle).text = itemModel.name
                val renameLayout = sheetView.findViewById<ConstraintLayout>(R.id.photo_rename_lyt)
                val deleteLayout = sheetView.findViewById<ConstraintLayout>(R.id.photo_delete_lyt)
                val viewDetails = sheetView.findViewById<TextView>(R.id.view_details)
                val titleView = sheetView.findViewById<TextView>(R.id.textTitle)
                val attachedTitleView = sheetView.findViewById<TextView>(R.id.textTitle_attached_photo)
                val attachedLayout = sheetView.findViewById<RelativeLayout>(R.id.layout_attached_photo)
                val dialog = BottomSheetDialog(context)
                dialog.setContentView(sheetView)
                // A photo linked to a picture shows the attached-photo header instead of the plain title
                if (!itemModel.attachedIdentifier.equals("0", ignoreCase = true) && showTitleOnly != true) {
                    titleView.visibility = View.GONE
                    attachedLayout.visibility = View.VISIBLE
                    // Only the exact uppercase ".JPG" is removed, so "roof.JPG " becomes "roof"
                    // while "roof.jpg" keeps its suffix.
                    attachedTitleView.text = itemModel.name.replace(".JPG", "").trim()
                } else {
                    titleView.visibility = View.VISIBLE
                    // In title-only mode the attached layout's visibility is left as inflated.
                    if (showTitleOnly == true) {
                        titleView.text = if (planName.isNullOrEmpty()) itemModel.name else planName
                    } else {
                        titleView.text = itemModel.name
                        attachedLayout.visibility = View.GONE
                    }
                }
                if (ThermalUtils.isTablet(context)) {
                    dialog.behavior.peekHeight = ImportHelper.computeSheetHeight(context, false)
                }
                // The listeners are attached after show(). No tap can reach them first, because
                // this onClick and input dispatch share the main thread.
                dialog.show()
                // The three menu entries share one listener class and differ only by the kind code
                // 0, 1 or 2. Each one gets the dialog along with the host and the item.
                viewPhotoButton.setOnClickListener(MenuOptionListener(host, itemModel, dialog, 0))
                renameLayout.setOnClickListener(MenuOptionListener(host, itemModel, dialog, 1))
                viewDetails.setOnClickListener(MenuOptionListener(host, itemModel, dialog, 2))
                deleteLayout.setOnClickListener(DeleteClickListener(context, itemModel, host, dialog, 0))
                // Dismissal is reported with kind 1, together with the host and the item.
                dialog.setOnDismissListener(ModelDismissListener(1, host, itemModel))
                PhotoNotesAdapter.selectedPhotoNote = owner.items[f]
            }
        }
    }
}
