package measurementPopOverResult

import app.plan.PlanDetailSection
import com.airbnb.epoxy.EpoxyController
import dortario.ui.databinding.DetailSectionBindingModel

/**
 * Builds the Epoxy models of an opened plan's detail list: one titled section (benefits, product
 * information) per entry of [sections]. Kind 0 is the only list it builds.
 *
 * @throws IllegalArgumentException when built with another kind
 */
class PaymentRowModel(
    val sections: List<PlanDetailSection>?,
    val kind: Int
) : (EpoxyController) -> Unit {

    init {
        require(kind == DETAIL_SECTIONS) { "Unknown plan detail list kind $kind" }
    }

    override fun invoke(controller: EpoxyController) {
        sections?.forEachIndexed { index, section ->
            val model = DetailSectionBindingModel()
            model.id("detail_section", index.toLong())
            model.section = section
            model.addTo(controller)
        }
    }

    companion object {
        /** The sections of one plan's details. */
        const val DETAIL_SECTIONS = 0
    }
}
