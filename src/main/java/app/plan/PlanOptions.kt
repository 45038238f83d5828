/*
 * One option row of a plan: icon, text, a resource name defaulting to "DXF" and an optional
 * period.
 */
package app.plan

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class PlanOptions @JvmOverloads constructor(
    @DrawableRes val imgRes: Int,
    @StringRes val textRes: Int,
    val dxfResource: String = "DXF",
    val planPeriod: Int? = 0
)
