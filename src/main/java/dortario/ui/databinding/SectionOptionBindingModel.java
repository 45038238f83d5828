/*
 * Epoxy list row that shows a PlanOptions value in the list_item_section_option layout, writing it
 * to binding variable 5 (planOption in BindingVariables). addTo records the model's state in its
 * controller, and handlePreBind and handlePostBind check that this state holds around each bind. A
 * rebind over an earlier model of this class writes planOption only when it differs; any other
 * case runs the full setter, which throws when the layout has no such variable. It matches
 * SectionOption2BindingModel except for the layout it returns.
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

public final class SectionOptionBindingModel extends DataBindingEpoxyModel implements GeneratedModel {

    /**
     * Read by equals and hashCode, so changing it once the model is in a controller makes the bind
     * checks throw.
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
        // Comes after super.addTo, so the controller and hash noted for the bind checks describe
        // the model as added.
        addWithDebugValidation(controller);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SectionOptionBindingModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        SectionOptionBindingModel that = (SectionOptionBindingModel) o;
        // Two nulls match, null against non-null does not, and otherwise PlanOptions.equals
        // decides.
        if (planOption != null ? !planOption.equals(that.planOption) : that.planOption != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: with planOption null this returns super.hashCode() times 28629151, wrapping on
        // int overflow; a set option adds its hash.
        int result = super.hashCode() * 28629151;
        return result + (planOption != null ? planOption.hashCode() : 0);
    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.list_item_section_option;
    }

    @Override
    public final void unbind(DataBindingHolder holder) {
        super.unbind(holder);
    }

    @Override
    public final void setDataBindingVariables(ViewDataBinding binding) {
        // setVariable returns false when list_item_section_option has no variable with id 5, so a
        // model and layout that disagree fail on the first full bind.
        if (!binding.setVariable(5, planOption)) {
            throw new IllegalStateException("The attribute planOption was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
    }

    @Override
    public final void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previouslyBoundModel) {
        // Without an earlier model of this class there is no basis for a diff, so the full setter
        // runs.
        if (!(previouslyBoundModel instanceof SectionOptionBindingModel)) {
            setDataBindingVariables(binding);
            return;
        }
        SectionOptionBindingModel that = (SectionOptionBindingModel) previouslyBoundModel;
        // Writes the option only when it differs from the one already bound, so an unchanged
        // reused row gets no binding update.
        if (planOption != null ? !planOption.equals(that.planOption) : that.planOption != null) {
            binding.setVariable(5, planOption);
        }
    }

    @Override
    public final String toString() {
        return "ListItemSectionOptionBindingModel_{planOption=" + planOption + "}" + super.toString();
    }
}
