/*
 * Shows distance measurements in a list. They are kept in this adapter's own measurements list
 * rather than ArrayAdapter's storage, so add, addAll, clear, getItem and getCount all work on that
 * list. getView formats each result through AppSettings according to its result type, and prints
 * the created time and date with MEDIUM formats in the settings' locale. add, addAll and clear do
 * not notify the list, so callers must call notifyDataSetChanged afterwards.
 */
package app.thermal.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.measurement.DistanceMeasurement;
import app.settings.AppSettings;
import app.thermal.StringUtils;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;

public final class MeasurementAdapter extends ArrayAdapter<DistanceMeasurement> {

    /**
     * This is the backing store for every overridden accessor, and ArrayAdapter's own list stays
     * empty.
     */
    public final ArrayList<DistanceMeasurement> measurements = new ArrayList<>();
    public final AppSettings unitFormatter;
    public AdapterView.OnItemClickListener itemClickListener;
    public DateFormat timeFormat;
    public DateFormat dateFormat;

    public MeasurementAdapter(Context context, AppSettings unitFormatter) {
        // The resource id is 0 because getView inflates its own layout.
        super(context, 0);

        this.unitFormatter = unitFormatter;
        // Both formats are built once from the settings' locale, so a later locale change needs a
        // new adapter or new formats.
        this.dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, unitFormatter.getLocale());
        this.timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, unitFormatter.getLocale());

        notifyDataSetChanged();
    }

    @Override
    public DistanceMeasurement getItem(int position) {
        // A position past the end returns null instead of throwing, but a negative position still
        // throws.
        if (position < measurements.size())
            return measurements.get(position);
        else
            return null;
    }

    @Override
    public void add(DistanceMeasurement measurement) {
        measurements.add(measurement);
    }

    @Override
    public void addAll(Collection<? extends DistanceMeasurement> measurements) {
        // A null or empty collection is ignored.
        if (measurements != null && measurements.size() > 0)
            this.measurements.addAll(measurements);
    }

    @Override
    public void clear() {
        measurements.clear();
    }

    @Override
    public int getCount() {
        return measurements.size();
    }

    @Override
    public boolean isEmpty() {
        return measurements.isEmpty();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MeasurementItemHolder itemHolder;

        // A view without a tag is treated like no view and is inflated again, because the holder
        // is read from the tag.
        if (convertView == null || convertView.getTag() == null) {
            // The row is inflated with a null parent, so layout params on the root of
            // list_item_measurement are not applied.
            convertView = View.inflate(getContext(), R.layout.list_item_measurement, null);

            itemHolder = new MeasurementItemHolder(this);
            itemHolder.lengthView = convertView.findViewById(R.id.measurement_length);
            itemHolder.timeView = convertView.findViewById(R.id.measurement_time);
            itemHolder.dateView = convertView.findViewById(R.id.measurement_date);

            // The holder is also the row's click listener. Its position is refreshed on every bind
            // so a click reports the current row.
            convertView.setOnClickListener(itemHolder);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (MeasurementItemHolder) convertView.getTag();
        }

        DistanceMeasurement measurement = getItem(position);

        itemHolder.position = position;

        // By default the result is treated as a length and multiplied by 1000 before formatting,
        // so 2.5 becomes 2500.
        String measurementStr = unitFormatter.formatLengthWithFallback(measurement.getResultValue() * 1000, unitFormatter.unit, unitFormatter.decimalPlaces);
        // result types 2 and 10 are shown as areas, 3 as volume, 4 as angle
        if (measurement.getResultType() == 2 || measurement.getResultType() == 10) {
            // For an area the value is multiplied by 1000 once per dimension, so 1.2 becomes
            // 1,200,000. With the Taiwanese foot unit the unit text is replaced by 坪; otherwise ²
            // is appended.
            measurementStr = unitFormatter.formatWithUnit(measurement.getResultValue() * 1000 * 1000, measurement.getResultType(), unitFormatter.unit, unitFormatter.decimalPlaces);
            if (unitFormatter.unit.getShortName(null).equals(getContext().getString(R.string.unit_taiwanese_foot)))
                measurementStr = measurementStr.replace(getContext().getString(R.string.unit_taiwanese_foot), "坪");
            else
                measurementStr = StringUtils.concat(measurementStr, "\u00B2"); //superscript 2
        } else if (measurement.getResultType() == 3) {
            // For a volume the value is multiplied by 1000 three times, so 0.5 becomes
            // 500,000,000. With the Taiwanese foot unit the value is reformatted through
            // formatLength with the unit_m string plus ³; otherwise ³ is appended.
            measurementStr = unitFormatter.formatWithUnit(measurement.getResultValue() * 1000 * 1000 * 1000, measurement.getResultType(), unitFormatter.unit, unitFormatter.decimalPlaces);
            if (unitFormatter.unit.getShortName(null).equals(getContext().getString(R.string.unit_taiwanese_foot)))
                measurementStr = unitFormatter.formatLength(measurement.getResultValue() * 1000 * 1000 * 1000, null) + (getContext().getString(R.string.unit_m) + "\u00B3");
            else
                measurementStr = StringUtils.concat(measurementStr, "\u00B3");
        } else if (measurement.getResultType() == 4) {
            // An angle is shown with exactly one decimal and no grouping, so 12.34 becomes "12.3
            // °" and 1234 becomes "1234.0 °". The decimal separator comes from the default locale,
            // not the settings' locale.
            float value = (float) measurement.getResultValue();
            StringBuffer measurementStrBuf = new StringBuffer();
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            nf.setMaximumFractionDigits(1);
            nf.setMinimumFractionDigits(1);
            measurementStr = measurementStrBuf.append(nf.format(value) + " °").toString();
        }

        itemHolder.lengthView.setText(measurementStr);
        // Time and date both come from the same created date, shown in two separate views.
        itemHolder.timeView.setText(timeFormat.format(measurement.getCreatedDate()));
        itemHolder.dateView.setText(dateFormat.format(measurement.getCreatedDate()));

        return convertView;
    }
}
