/*
 * One titled section of a plan detail, with its type, option rows and optional legal info.
 */
package app.plan

import androidx.annotation.StringRes

data class PlanDetailSection @JvmOverloads constructor(@StringRes val titleRes : Int,val type : SectionType,val options : List<PlanOptions>,val legalInfo : List<Any> = emptyList())
