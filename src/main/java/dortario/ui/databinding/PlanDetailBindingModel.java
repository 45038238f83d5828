/*
 * Epoxy list row that shows a PlanSection in the list_item_plan_detail layout through binding
 * variable 4, which BindingVariables names item. The controller adds it with addTo, which records
 * its state, and the pre- and post-bind hooks then check that equals and hashCode still agree with
 * that state. When the view is rebound over an earlier model of this class, only a changed item is
 * written; otherwise the full setter writes it and throws if the layout has no such variable.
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

public final class PlanDetailBindingModel extends DataBindingEpoxyModel implements GeneratedModel {

    /**
     * Read by equals, hashCode and the bind setters; it must not change after the model joins a
     * controller, or validation throws.
     */
    public PlanSection item;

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
        // Follows super.addTo so the controller and hash recorded for the bind checks belong to
        // the model as it was added.
        addWithDebugValidation(controller);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PlanDetailBindingModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        PlanDetailBindingModel that = (PlanDetailBindingModel) o;
        // Null-safe match: both null counts as equal, one null does not, and otherwise
        // PlanSection.equals decides.
        if (item != null ? !item.equals(that.item) : that.item != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: with item null the result is super.hashCode() times 28629151, wrapping on int
        // overflow; a non-null item adds its hash.
        int result = super.hashCode() * 28629151;
        return result + (item != null ? item.hashCode() : 0);
    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.list_item_plan_detail;
    }

    @Override
    public final void unbind(DataBindingHolder holder) {
        super.unbind(holder);
    }

    @Override
    public final void setDataBindingVariables(ViewDataBinding binding) {
        // A false return means the layout declares no variable with id 4, so a mismatch with the
        // layout fails here on the first full bind.
        if (!binding.setVariable(4, item)) {
            throw new IllegalStateException("The attribute item was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
    }

    @Override
    public final void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previouslyBoundModel) {
        // With no earlier model of this class there is nothing to diff against, so the full setter
        // runs.
        if (!(previouslyBoundModel instanceof PlanDetailBindingModel)) {
            setDataBindingVariables(binding);
            return;
        }
        PlanDetailBindingModel that = (PlanDetailBindingModel) previouslyBoundModel;
        // An unchanged item is left as bound, saving a binding update when the view is reused.
        if (item != null ? !item.equals(that.item) : that.item != null) {
            binding.setVariable(4, item);
        }
    }

    @Override
    public final String toString() {
        return "ListItemPlanDetailBindingModel_{item=" + item + "}" + super.toString();
    }
}
