/*
 * Handles clicks in three modes picked by branch. Branch 0 asks ImportHelper for a delete
 * confirmation for a note. Branch 1 records a banner dismissal, hides the banner and informs the
 * promotion manager in the background. Any other branch toggles selection on a picture and/or a
 * thermal item and updates the adapter's count. The four untyped fields are cast per branch, so
 * the caller must pass the types that branch expects.
 */
package app.ui2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.di.Analytics
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.thermal.ui.MultiLevelExportAdapter
import app.thermal.ui.ThermalListViewHolder
import com.bosch.ptmt.thermal.model.PictureModel
import com.bosch.ptmt.thermal.model.ThermoModel
import com.tealium.library.Tealium
import callbacks.NoteActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import photo.PhotoNote
import dortario.model.PromotionTarget

// branch 0: note action, 1: dismiss promotion banner, else: toggle import selection
class ImportClickListener(
    val owner: Any?,
    val item: Any?,
    val holder: Any?,
    val target: Any?,
    val branch: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (branch) {
            0 -> {
                // owner must be a Context, holder a NoteActions and target the bottom sheet, or
                // the casts throw ClassCastException.
                val note = item as PhotoNote
                ImportHelper.showDeleteConfirm(
                    owner as Context,
                    note.name,
                    holder as NoteActions,
                    null,
                    null,
                    note,
                    target as BottomSheetDialog
                )
            }
            1 -> {
                val promoEntry = item as Pair<*, *>
                val container = holder as ViewGroup
                val refresh = target as app.promotion.web.PromotionManager
                val promo = promoEntry.second as PromotionTarget
                // Reports the dismissal to Tealium's "main" instance and to Analytics, keyed by
                // the promotion id, before the banner is hidden.
                Tealium.getInstance("main").trackView(promo.id, java.util.HashMap<String, Any>(1))
                Analytics.trackEvent2("Ad - Home", "Dismissed - Banner - Top", promo.id)

                // Hidden at once on the calling thread; the manager is told afterwards, off the
                // main thread.
                container.visibility = View.GONE

                // A new scope is created for each click and not kept, so the job runs on the IO
                // dispatcher apart from any screen lifecycle.
                CoroutineScope(Dispatchers.IO).launch {
                    refresh.onBannerDismissed()
                }
            }
            else -> {
                val adapter = owner as MultiLevelExportAdapter
                // Nullable cast: a null item skips the picture block, but a non-null item of
                // another type still throws.
                val imageImport = item as PictureModel?
                val listViewHolder = holder as ThermalListViewHolder
                
                if (imageImport != null) {
                    // Example: an unselected picture with selectedCount 2 becomes selected, gets
                    // the 0.3f, 1, true state, and selectedCount becomes 3; a second click
                    // restores 1.0f, 4, false and 2.
                    if (!imageImport.isSelected) {
                        imageImport.isSelected = true
                        adapter.applySelectionState(listViewHolder, 0.3f, 1, true)
                        adapter.selectedCount++
                    } else {
                        imageImport.isSelected = false
                        adapter.applySelectionState(listViewHolder, 1.0f, 4, false)
                        adapter.selectedCount--
                    }
                    
                    if (imageImport.isSelected) {
                        adapter.applySelectionState(listViewHolder, 0.3f, 1, true)
                    } else {
                        adapter.applySelectionState(listViewHolder, 1.0f, 4, false)
                    }
                }
                
                val thermoImport = target as ThermoModel?
                if (thermoImport != null) {
                    if (!thermoImport.isSelected) {
                        thermoImport.isSelected = true
                        adapter.applySelectionState(listViewHolder, 0.3f, 1, true)
                        adapter.selectedCount++
                    } else {
                        thermoImport.isSelected = false
                        adapter.applySelectionState(listViewHolder, 1.0f, 4, false)
                        adapter.selectedCount--
                    }
                    
                    if (thermoImport.isSelected) {
                        adapter.applySelectionState(listViewHolder, 0.3f, 1, true)
                    } else {
                        adapter.applySelectionState(listViewHolder, 1.0f, 4, false)
                    }
                }
                
                // Runs after both toggles, so the count and the select-all state see the final
                // selectedCount.
                adapter.notifySelectionCount()
                adapter.updateSelectAllState()
            }
        }
    }
}
