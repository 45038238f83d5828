/*
 * Shows a PlanOptions icon and a subscription label using the same dirty-flag cycle: setVariable
 * with id 5 sets bit 0x1, invalidateAll sets 0x2, and executeBindings clears both under the lock.
 * The label text depends on the text resource and on planPeriod. The two legal-entity names are
 * placed into a provider template, and other resources are formatted with a duration string when
 * the period is positive.
 */
package app.subscription.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.plan.PlanOptions
import app.thermal.StringUtils
import com.bosch.ptmt.na.thermal.R

class SubscriptionInfoBinding(bindingComponent: Any?, root: View, iconImage: ImageView, labelText: TextView) :
	ImageTextBinding(bindingComponent, root, iconImage, labelText) {

	@JvmField
	var dirtyFlags: Long = 0

	override fun executeBindings() {
		val localDirtyFlags: Long
		synchronized(this) {
			localDirtyFlags = dirtyFlags
			dirtyFlags = 0
		}
		val imageDataImgRes: Int
		val imageDataTextRes: Int
		val imageDataPlanPeriod: Int?
		val imageData = imageData
		val dirtyFlagsBits = localDirtyFlags and 3L
		// Values are read only when a flag is set and imageData exists. Otherwise zero and null
		// make every view update below a no-op.
		if (dirtyFlagsBits != 0L && imageData != null) {
			imageDataImgRes = imageData.imgRes
			imageDataTextRes = imageData.textRes
			imageDataPlanPeriod = imageData.planPeriod
		} else {
			imageDataImgRes = 0
			imageDataTextRes = 0
			imageDataPlanPeriod = null
		}

		if (dirtyFlagsBits != 0L) {
			// Zero leaves the previous image in place.
			if (imageDataImgRes != 0) this.iconImage.setImageResource(imageDataImgRes)
			if (imageDataPlanPeriod != null && imageDataTextRes != 0 && imageDataPlanPeriod > 0) {
				//plan duration as a string. Month/Year or month
				val durationString = if (imageDataPlanPeriod == 1) {
					labelText.resources.getString(R.string.month)
				} else {
					StringUtils.joinThree(labelText.resources.getString(R.string.month), "/", labelText.resources.getString(R.string.year))
				}

				// Legal-entity names ignore the duration. Any other resource is used as a format
				// string that receives the duration for both of its first two arguments.
				when (imageDataTextRes) {
					R.string.legalEntity_world_name, R.string.legalEntity_northAmerica_name -> this.labelText.text = this.labelText.resources.getString(R.string.subscription_infoServiceProviderX, this.labelText.resources.getString(imageDataTextRes))
					else -> this.labelText.text = this.labelText.resources.getString(imageDataTextRes, durationString, durationString)
				}

			} else if (imageDataTextRes != 0) {
				when (imageDataTextRes) {
					R.string.legalEntity_northAmerica_name, R.string.legalEntity_world_name -> this.labelText.text = this.labelText.resources.getString(R.string.subscription_infoServiceProviderX, labelText.resources.getString(imageDataTextRes))
					else -> labelText.text = labelText.resources.getString(imageDataTextRes)
				}
			}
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
			dirtyFlags = 0x2L
		}
		requestRebind()
	}

	override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
		return false
	}

	override fun setVariable(variableId: Int, variable: Any?): Boolean {
		// Returns false for every id except 5.
		var variableSet = true
		if (5 == variableId) {
			imageData = variable as PlanOptions?
			synchronized(this) {
				dirtyFlags = dirtyFlags or 0x1L
			}
			notifyPropertyChanged(5)
			super.requestRebind()
		} else {
			variableSet = false
		}
		return variableSet
	}
}
