/*
 * Maps each data binding variable id to its name; the binding models pass these ids to
 * setVariable, for example 4 for item and 8 for section.
 */
package dortario.ui.databinding;

import android.util.SparseArray;

public abstract class BindingVariables {
    /**
     * A capacity of 12 covers keys 0 to 11, and because the keys are put in ascending order each
     * put lands at the end of the array.
     */
    public static final SparseArray<String> bindingVariables = new SparseArray<String>(12);
    static {
        bindingVariables.put(0, "_all");
        bindingVariables.put(1, "constantUtils");
        bindingVariables.put(2, "interaction");
        bindingVariables.put(3, "isMultiplePaymentsAvailable");
        bindingVariables.put(4, "item");
        bindingVariables.put(5, "planOption");
        bindingVariables.put(6, "planOptionLegal");
        bindingVariables.put(7, "planSection");
        bindingVariables.put(8, "section");
        bindingVariables.put(9, "shouldSpecialOfferLabelBeShown");
        bindingVariables.put(10, "subscriptionConfirmationViewModel");
        bindingVariables.put(11, "uiItem");
    }
}
