/*
 * Epoxy list row for one payment option in list_item_plan_payment_item, binding
 * isMultiplePaymentsAvailable, a PaymentDetails item and a PlanViewModel to variables 3, 4 and 2.
 * addTo records the model's state in the controller, and the pre- and post-bind hooks check that
 * equals and hashCode still match it. The first two fields are compared by value, but interaction
 * only by whether it is set, so both equality and rebinding ignore which view model instance is
 * held. The full setter writes all three values; the diffing setter writes only the ones that
 * differ from the previous model of this class.
 */
package dortario.ui.databinding;

import androidx.databinding.ViewDataBinding;

import app.plan.PaymentDetails;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.iap.plan.PlanViewModel;

public final class PlanPaymentItemBindingModel extends DataBindingEpoxyModel implements GeneratedModel {

    /**
     * Boxed, so null is a third state distinct from true and false; it is compared and bound
     * as-is.
     */
    public Boolean isMultiplePaymentsAvailable;
    public PaymentDetails item;
    /**
     * Only its presence affects equals, hashCode and diff rebinding; the instance itself is passed
     * to the layout.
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
        // Comes after super.addTo, so the hash recorded for the bind checks is taken from the
        // model as it was added.
        addWithDebugValidation(controller);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PlanPaymentItemBindingModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        PlanPaymentItemBindingModel that = (PlanPaymentItemBindingModel) o;
        // Null-safe match: both null count as equal, one null does not, and otherwise
        // Boolean.equals decides.
        if (isMultiplePaymentsAvailable != null ? !isMultiplePaymentsAvailable.equals(that.isMultiplePaymentsAvailable) : that.isMultiplePaymentsAvailable != null) {
            return false;
        }
        if (item != null ? !item.equals(that.item) : that.item != null) {
            return false;
        }
        // interaction is compared by presence only
        return (interaction == null) == (that.interaction == null);
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode() * 28629151;
        // Folds the flag into the running hash: a null flag adds 0 before the multiply by 31, and
        // the same applies to item on the next line.
        result = (result + (isMultiplePaymentsAvailable != null ? isMultiplePaymentsAvailable.hashCode() : 0)) * 31;
        // Example: with all three fields null the result is super.hashCode() times 28629151, times
        // 31, times 31, plus 0; setting interaction adds exactly 1, and overflow wraps.
        return (result + (item != null ? item.hashCode() : 0)) * 31 + (interaction != null ? 1 : 0);
    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.list_item_plan_payment_item;
    }

    @Override
    public final void unbind(DataBindingHolder holder) {
        super.unbind(holder);
    }

    @Override
    public final void setDataBindingVariables(ViewDataBinding binding) {
        // The variables are written in the order 3, 4, 2; the first one missing from the layout
        // throws, so the ones after it are not set on that bind.
        if (!binding.setVariable(3, isMultiplePaymentsAvailable)) {
            throw new IllegalStateException("The attribute isMultiplePaymentsAvailable was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
        if (!binding.setVariable(4, item)) {
            throw new IllegalStateException("The attribute item was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
        if (!binding.setVariable(2, interaction)) {
            throw new IllegalStateException("The attribute interaction was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
    }

    @Override
    public final void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previouslyBoundModel) {
        // With no earlier model of this class there is nothing to diff against, so every variable
        // is written.
        if (!(previouslyBoundModel instanceof PlanPaymentItemBindingModel)) {
            setDataBindingVariables(binding);
            return;
        }
        PlanPaymentItemBindingModel that = (PlanPaymentItemBindingModel) previouslyBoundModel;
        if (isMultiplePaymentsAvailable != null ? !isMultiplePaymentsAvailable.equals(that.isMultiplePaymentsAvailable) : that.isMultiplePaymentsAvailable != null) {
            binding.setVariable(3, isMultiplePaymentsAvailable);
        }
        if (item != null ? !item.equals(that.item) : that.item != null) {
            binding.setVariable(4, item);
        }
        // This follows the presence-only rule in equals: going from null to non-null or back
        // rewrites the variable, but a different non-null view model alone does not.
        if ((interaction == null) != (that.interaction == null)) {
            binding.setVariable(2, interaction);
        }
    }

    @Override
    public final String toString() {
        return "ListItemPlanPaymentItemBindingModel_{isMultiplePaymentsAvailable=" + isMultiplePaymentsAvailable + ", item=" + item
                + ", interaction=" + interaction + "}" + super.toString();
    }
}
