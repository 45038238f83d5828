package popover;

import android.widget.NumberPicker;

import com.bosch.ptmt.thermal.ui.popover.MenuValueField;
import com.bosch.ptmt.thermal.ui.popover.MenuValueView;

/**
 * Value change of one of the two fraction pickers of a value popover. Kind 0 is the denominator
 * picker (its values are the given list): the numerator wheel is refilled for the new
 * denominator. Kind 1 is the numerator picker. Either way the editing field gets the new fraction.
 */
public final class NumberPickerListener implements NumberPicker.OnValueChangeListener {
    public final MenuValueView view;
    public final String[] denominators;
    public final int kind;

    public NumberPickerListener(MenuValueView view, String[] denominators, int kind) {
        this.view = view;
        this.denominators = denominators;
        this.kind = kind;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (kind == 0) {
            MenuValueView.accessSetDenominatorValue(view, denominators[newVal]);
            view.updateNumberPickerValues(newVal);
            // The numerator wheel was refilled; keep its position inside the new range.
            String[] numerators = view.firstPickerValues;
            int position = Math.min(view.firstNumberPicker.getValue(), numerators.length - 1);
            view.firstNumberPicker.setValue(position);
            MenuValueView.accessSetNumeratorValue(view, numerators[position]);
        } else {
            String[] numerators = view.firstPickerValues;
            if (numerators != null && newVal >= 0 && newVal < numerators.length) {
                MenuValueView.accessSetNumeratorValue(view, numerators[newVal]);
            }
            if (MenuValueView.accessDenominatorValue(view).isEmpty()) {
                MenuValueView.accessSetDenominatorValue(view,
                        denominators[view.secondNumberPicker.getValue()]);
            }
        }
        MenuValueField field = view.getEditingField();
        if (field != null) {
            field.setFractionValue(MenuValueView.accessNumeratorValue(view),
                    MenuValueView.accessDenominatorValue(view));
        }
    }
}
