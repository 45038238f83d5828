package dortario.ui.databinding;

import app.plan.PlanSection;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.GeneratedModel;
import com.bosch.ptmt.na.thermal.R;

/**
 * Binds a PlanSection into list_item_plan_detail as variable id 4 ("item" in BindingVariables).
 */
public final class PlanDetailBindingModel extends DataBindingEpoxyModel implements GeneratedModel {

    public PlanSection item;

    @Override
    public final void a(final int position, final Object holder) {
        r(position, "The model was changed during the bind call.");
    }

    @Override
    public final void b(final int position, final Object holder) {
        r(position, "The model was changed between being added to the controller and being bound.");
    }

    @Override
    public final void addTo(final EpoxyController controller) {
        controller.addInternal(this);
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
        // Base-class state is checked first. A null item equals only another null item.
        if (!super.equals(o)) {
            return false;
        }
        PlanDetailBindingModel that = (PlanDetailBindingModel) o;
        if (item != null ? !item.equals(that.item) : that.item != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals; keep the two in step when adding fields.
        int result = super.hashCode() * 28629151;
        return result + (item != null ? item.hashCode() : 0);
    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.list_item_plan_detail;
    }

    @Override
    public final void q(Object holder) {
        // The cast throws ClassCastException for any holder that is not a DataBindingHolder.
        super.u((DataBindingHolder) holder);
    }

    @Override
    public final void setDataBindingVariables(ViewDataBinding binding) {
        // A layout without variable 4 makes setVariable return false, and this bind fails loudly.
        if (!binding.setVariable(4, item)) {
            throw new IllegalStateException("The attribute item was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
    }

    @Override
    public final void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previouslyBoundModel) {
        // A previous model of a different class gets a full bind.
        if (!(previouslyBoundModel instanceof PlanDetailBindingModel)) {
            setDataBindingVariables(binding);
            return;
        }
        PlanDetailBindingModel that = (PlanDetailBindingModel) previouslyBoundModel;
        // The partial rebind pushes item only when it differs and does not check the setVariable
        // result.
        if (item != null ? !item.equals(that.item) : that.item != null) {
            binding.setVariable(4, item);
        }
    }

    @Override
    public final String toString() {
        return "ListItemPlanDetailBindingModel_{item=" + item + "}" + super.toString();
    }
}
