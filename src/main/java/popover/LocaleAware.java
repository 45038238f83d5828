package popover;

import com.bosch.ptmt.thermal.model.measurement.DistanceMeasurement;
import com.bosch.ptmt.thermal.ui.popover.MenuValueField;

/**
 * Listener of a value field (MenuValueField.setOnValueFieldChangeListener): told when the field's
 * value was committed, with the measurement it came from (null for a typed value).
 */
public interface LocaleAware {
    void onValueChanged(MenuValueField field, DistanceMeasurement result);
}
