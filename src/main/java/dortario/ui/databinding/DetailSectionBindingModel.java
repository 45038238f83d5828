/*
 * Epoxy list row that shows one PlanDetailSection in the list_item_detail_section layout by
 * writing it to binding variable 8, which BindingVariables names section. addTo places the model
 * in a controller and records its state, and handlePreBind and handlePostBind then check that this
 * state is unchanged around each bind. When the view last held a model of this class, only a
 * changed section is written again; in every other case the full setter runs and fails at once if
 * the layout lacks the variable.
 */
package dortario.ui.databinding;

import app.plan.PlanDetailSection;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.bosch.ptmt.na.thermal.R;

public final class DetailSectionBindingModel extends DataBindingEpoxyModel implements GeneratedModel {

    /**
     * Feeds equals and hashCode, so it has to stay fixed once the model has been added, or the
     * bind checks throw.
     */
    public PlanDetailSection section;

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
        // Runs after super.addTo, so Epoxy records this controller and the current hash that the
        // pre- and post-bind checks compare against.
        addWithDebugValidation(controller);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DetailSectionBindingModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        DetailSectionBindingModel that = (DetailSectionBindingModel) o;
        // Two null sections match, null against non-null does not, and otherwise
        // PlanDetailSection.equals decides.
        if (section != null ? !section.equals(that.section) : that.section != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: with section null the hash is super.hashCode() times 28629151, wrapping on int
        // overflow; a non-null section adds its own hash to that.
        int result = super.hashCode() * 28629151;
        return result + (section != null ? section.hashCode() : 0);
    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.list_item_detail_section;
    }

    @Override
    public final void unbind(DataBindingHolder holder) {
        super.unbind(holder);
    }

    @Override
    public final void setDataBindingVariables(ViewDataBinding binding) {
        // ViewDataBinding.setVariable returns false when the layout declares no variable with this
        // id, so a model and layout that disagree fail on the first full bind.
        if (!binding.setVariable(8, section)) {
            throw new IllegalStateException("The attribute section was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
    }

    @Override
    public final void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previouslyBoundModel) {
        // Without an earlier model of the same class there is nothing to diff against, so every
        // variable is written.
        if (!(previouslyBoundModel instanceof DetailSectionBindingModel)) {
            setDataBindingVariables(binding);
            return;
        }
        DetailSectionBindingModel that = (DetailSectionBindingModel) previouslyBoundModel;
        // An equal section is not written again, which skips a redundant binding update when the
        // row is reused.
        if (section != null ? !section.equals(that.section) : that.section != null) {
            binding.setVariable(8, section);
        }
    }

    @Override
    public final String toString() {
        return "ListItemDetailSectionBindingModel_{section=" + section + "}" + super.toString();
    }
}
