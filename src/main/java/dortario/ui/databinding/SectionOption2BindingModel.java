/*
 * Epoxy list row that shows a PlanOptions value in the list_item_section_option_2 layout through
 * binding variable 5, which BindingVariables names planOption. addTo records the model's state in
 * its controller, and the pre- and post-bind hooks check that equals and hashCode still match it.
 * When the view is rebound over an earlier model of this class, only a changed planOption is
 * written; otherwise the full setter writes it and throws if the layout lacks the variable. Apart
 * from its layout it behaves the same as SectionOptionBindingModel and uses the same variable id.
 */
package dortario.ui.databinding;

import app.plan.PlanOptions;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.bosch.ptmt.na.thermal.R;

public final class SectionOption2BindingModel extends DataBindingEpoxyModel implements GeneratedModel {

    /**
     * Must stay fixed after the model is added to a controller, because equals and hashCode read
     * it and the bind checks compare them.
     */
    public PlanOptions planOption;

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
        // Runs after super.addTo, so the hash saved for validation is that of the model as added.
        addWithDebugValidation(controller);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SectionOption2BindingModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        SectionOption2BindingModel that = (SectionOption2BindingModel) o;
        // Both null count as equal, one null does not, and otherwise PlanOptions.equals decides.
        if (planOption != null ? !planOption.equals(that.planOption) : that.planOption != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: with planOption null the hash is super.hashCode() times 28629151, wrapping on
        // int overflow; a non-null option adds its own hash.
        int result = super.hashCode() * 28629151;
        return result + (planOption != null ? planOption.hashCode() : 0);
    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.list_item_section_option_2;
    }

    @Override
    public final void unbind(DataBindingHolder holder) {
        super.unbind(holder);
    }

    @Override
    public final void setDataBindingVariables(ViewDataBinding binding) {
        // A false return means list_item_section_option_2 declares no variable with id 5, so the
        // mismatch fails on the first full bind.
        if (!binding.setVariable(5, planOption)) {
            throw new IllegalStateException("The attribute planOption was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
    }

    @Override
    public final void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previouslyBoundModel) {
        // With no earlier model of this class there is nothing to diff against, so the full setter
        // runs.
        if (!(previouslyBoundModel instanceof SectionOption2BindingModel)) {
            setDataBindingVariables(binding);
            return;
        }
        SectionOption2BindingModel that = (SectionOption2BindingModel) previouslyBoundModel;
        // An equal option is not written again, which avoids a binding update when the row is
        // reused unchanged.
        if (planOption != null ? !planOption.equals(that.planOption) : that.planOption != null) {
            binding.setVariable(5, planOption);
        }
    }

    @Override
    public final String toString() {
        return "ListItemSectionOption2BindingModel_{planOption=" + planOption + "}" + super.toString();
    }
}
