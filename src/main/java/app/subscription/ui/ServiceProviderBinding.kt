/*
 * Binds a PlanOptions value to an icon and a label. setVariable stores the value, sets bit 0x1 of
 * dirtyFlags and requests a rebind. invalidateAll forces a full pass by setting bit 0x2.
 * executeBindings later reads and clears the flags, then pushes the image resource and label text
 * into the views.
 */
package app.subscription.ui

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.plan.PlanOptions
import com.bosch.ptmt.na.thermal.R
import app.binding.BindingUtils as BindingAdapters

class ServiceProviderBinding(bindingComponent: Any?, root: View, iconImage: ImageView, labelText: TextView) :
	ImageTextBinding(bindingComponent, root, iconImage, labelText) {

	@JvmField
	var dirtyFlags: Long = 0

	override fun executeBindings() {
		val localDirtyFlags: Long
		// Copying and clearing the flags under the same lock as setVariable means a flag set
		// during this pass is kept for the next pass instead of being lost.
		synchronized(this) {
			localDirtyFlags = dirtyFlags
			dirtyFlags = 0
		}
		val imageData = imageData
		// With no imageData, zero and null are passed on, so the label receives resource 0 and a
		// null dxf resource.
		val imageDataImgRes = if (imageData != null) imageData.imgRes else 0
		val imageDataTextRes = if (imageData != null) imageData.textRes else 0
		val imageDataDxfResource = if (imageData != null) imageData.dxfResource else null
		// Mask 3 covers both 0x1 and 0x2, so either source triggers the update; for example, flags
		// 0x2 masked with 3 gives 2, which is nonzero.
		val dirtyFlagsBits = localDirtyFlags and 3L
		if (dirtyFlagsBits != 0L) {
			// A zero resource skips the call, so the view keeps whatever image it already shows.
			if (imageDataImgRes != 0) {
				this.iconImage.setImageResource(imageDataImgRes)
			}
			BindingAdapters.setLabelText(this.labelText, imageDataTextRes, imageDataDxfResource)
		}
	}

	override fun hasPendingBindings(): Boolean {
		synchronized(this) {
			if (dirtyFlags != 0L) {
				return true
			}
		}
		return false
	}

	override fun invalidateAll() {
		synchronized(this) {
			// This assignment drops any pending 0x1 bit, which does no harm because 0x2 alone
			// still passes the mask of 3.
			dirtyFlags = 0x2L
		}
		requestRebind()
	}

	override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
		return false
	}

	override fun setVariable(variableId: Int, variable: Any?): Boolean {
		// Only variable id 5 is accepted; any other id returns false and changes nothing.
		if (5 == variableId) {
			imageData = variable as PlanOptions?
			synchronized(this) {
				dirtyFlags = dirtyFlags or 0x1L
			}
			notifyPropertyChanged(5)
			super.requestRebind()
			return true
		}
		return false
	}

	companion object {
		@JvmField
		val sViewsWithIds: SparseIntArray

		init {
			sViewsWithIds = SparseIntArray()
			sViewsWithIds.put(R.id.container, 3)
			sViewsWithIds.put(R.id.b_divider, 4)
		}
	}
}
