/*
 * Epoxy list row that shows a PlanSection in list_item_plan_section, with the section in binding
 * variable 7 (planSection) and a PlanViewModel in variable 2 (interaction). addTo records the
 * model's state in the controller, and the pre- and post-bind hooks check that equals and hashCode
 * have not moved since. The section is compared by value and the view model only by whether it is
 * set, and the diffing setter writes only the values that differ under those rules.
 */
package dortario.ui.databinding;

import app.plan.PlanSection;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.iap.plan.PlanViewModel;

public final class PlanSectionBindingModel extends DataBindingEpoxyModel implements GeneratedModel {

    /**
     * Feeds equals and hashCode, so it must stay fixed once the model has been added, or the bind
     * checks throw.
     */
    public PlanSection planSection;
    /**
     * Passed to the layout as-is, but its identity never affects equality, hashing or diff
     * rebinding; only null versus non-null does.
     */
    public PlanViewModel interaction;

    @Override
    public final void handlePostBind(final Object holder, final int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final void handlePreBind(final EpoxyViewHolder viewHolder, final Object holder, final int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void addTo(final EpoxyController controller) {
        super.addTo(controller);
        // Placed after super.addTo so the recorded controller and hash describe the model as
        // added.
        addWithDebugValidation(controller);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PlanSectionBindingModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        PlanSectionBindingModel that = (PlanSectionBindingModel) o;
        // Both null count as equal, one null does not, and otherwise PlanSection.equals decides.
        if (planSection != null ? !planSection.equals(that.planSection) : that.planSection != null) {
            return false;
        }
        // interaction is compared by presence only
        return (interaction == null) == (that.interaction == null);
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode() * 28629151;
        // Example: with planSection null and interaction set, the result is super.hashCode() times
        // 28629151, times 31, plus 1, wrapping on int overflow.
        return (result + (planSection != null ? planSection.hashCode() : 0)) * 31 + (interaction != null ? 1 : 0);
    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.list_item_plan_section;
    }

    @Override
    public final void unbind(DataBindingHolder holder) {
        super.unbind(holder);
    }

    @Override
    public final void setDataBindingVariables(ViewDataBinding binding) {
        // planSection is written before interaction; if the layout lacks variable 7, the exception
        // leaves interaction unset.
        if (!binding.setVariable(7, planSection)) {
            throw new IllegalStateException("The attribute planSection was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
        if (!binding.setVariable(2, interaction)) {
            throw new IllegalStateException("The attribute interaction was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
    }

    @Override
    public final void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previouslyBoundModel) {
        // With no earlier model of this class there is nothing to compare with, so both variables
        // are written through the full setter.
        if (!(previouslyBoundModel instanceof PlanSectionBindingModel)) {
            setDataBindingVariables(binding);
            return;
        }
        PlanSectionBindingModel that = (PlanSectionBindingModel) previouslyBoundModel;
        if (planSection != null ? !planSection.equals(that.planSection) : that.planSection != null) {
            binding.setVariable(7, planSection);
        }
        // Only a change between null and non-null rewrites interaction, in line with how equals
        // treats it.
        if ((interaction == null) != (that.interaction == null)) {
            binding.setVariable(2, interaction);
        }
    }

    @Override
    public final String toString() {
        return "ListItemPlanSectionBindingModel_{planSection=" + planSection + ", interaction=" + interaction + "}" + super.toString();
    }
}
