package measurementPopOverResult

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.BindingUtils
import app.plan.PlanDetailSection
import app.plan.SectionType
import com.airbnb.epoxy.EpoxyController
import dortario.ui.databinding.SectionOption2BindingModel
import dortario.ui.databinding.SectionOptionBindingModel

/**
 * Builds the rows of one plan detail section: shows the section title in [label] and lists its
 * options, as benefit rows (icon and text) for [SectionType.OPTION_ONE] and as product
 * information rows for [SectionType.OPTION_TWO]. A null section lists nothing.
 */
class SectionRowModel(
    val label: TextView,
    val list: RecyclerView,
    val section: PlanDetailSection?
) : (EpoxyController) -> Unit {

    override fun invoke(controller: EpoxyController) {
        val section = section ?: return
        BindingUtils.setTextRes(label, section.titleRes)
        section.options.forEachIndexed { index, option ->
            if (section.type == SectionType.OPTION_ONE) {
                val model = SectionOptionBindingModel()
                model.id("section_option_${section.titleRes}", index.toLong())
                model.planOption = option
                model.addTo(controller)
            } else {
                val model = SectionOption2BindingModel()
                model.id("section_option_2_${section.titleRes}", index.toLong())
                model.planOption = option
                model.addTo(controller)
            }
        }
    }
}
