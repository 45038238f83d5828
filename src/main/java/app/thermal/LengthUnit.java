package app.thermal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.Converter;

/**
 * factor multiplies millimetres into the unit, e.g. 25 mm times 1e-1 gives 2.5 cm.
 */
public enum LengthUnit implements Converter {
    // Metric length units
    mm(R.string.millimeter, true, 1, 1),
    /**
     * Each precision is the number of digits displayed.
     */
    cm(R.string.centimeter, true, 1e-1, 2),
    m(R.string.meter, true, 1e-3, 4),
    // Imperial length units
    ft(R.string.foot, false, 0.0032808398950131233, 3),
    in(R.string.inch, false, 0.03937007874015748, 4),
    // Display foot with inch fractions
    ftfractin(R.string.foot_inch_fractions, false, 0.0032808398950131233, 0), //factor is same as ft
    // Display InchFractions
    fractin(R.string.inch_fractions, false, 0.03937007874015748, 0),
    yd(R.string.yards, false, 0.0010936132983377078, 3),

    // Taiwanese length units
    尺(R.string.taiwanese_foot, false, 0.0033003300330033004, 4),
    // Area unit
    坪(R.string.taiwanese_area, false, 3.0250778957558155e-07, 2);

    /**
     * A shared mutable field; toString falls back to name() while it is null.
     */
    public Context context;
    public final boolean metric;
    public final int stringResId;

    public final int precision;
    public final double factor;

    /**
     * Construct a Unit
     *
     * @param stringResId : string resource id
     * @param metric      : whether the unit is part of the metric system
     * @param factor      : multiplication factor to convert from millimeter (SI unit) to the current unit
     * @param precision   : How many digits are displayed
     */
    LengthUnit(int stringResId, boolean metric, final double factor, final int precision) {
        this.stringResId = stringResId;
        this.metric = metric;
        this.factor = factor;
        this.precision = precision;
    }

    /** Sets the context toString uses to show the unit's localized name. */
    public void setContext(Context context) {
        this.context = context;
    }

    /** How many digits are displayed. */
    public int getPrecision() {
        return precision;
    }

    @Override
    public String toString() {
        return (context != null) ? context.getString(stringResId) : name();
    }

    @Override
    public String getShortName(Context context) {
        // The fraction variants report the short name of their base unit; every other unit returns
        // its constant name, including 尺 and 坪.
        if (this == ftfractin) {
            return "ft";
        } else if (this == fractin) {
            return "in";
        }

        return this.name();
    }

    @Override
    public String getDisplayName(final Context context) {
        return context.getString(stringResId);
    }

    @Override
    public double fromMillimeter(final double m, final int dimension) {
        // mm returns the input unchanged for every dimension.
        if (this == mm) {
            return m;
        }
        double f = this.factor;
        // Dimension 2 or 10 squares the factor and 3 cubes it; anything else is linear. E.g. 1e6
        // mm² × (1e-3)² gives 1 m².
        switch (dimension) {
            case 2:
            case 10:
                return (this == 坪) ? m * f : m * f * f;
            case 3:
                return m * f * f * f;
        }
        return m * f;
    }

    @Override
    public double fromValue(final double m) {
        return fromMillimeter(m, 1);
    }

    @Override
    public double toMillimeter(final double m, final int dimension) {
        if (this == mm) {
            return m;
        }
        double f = this.factor;
        switch (dimension) {
            case 2:
            case 10:
                // Evaluates as (m / f) / f, the inverse of the squared area factor.
                return (this == 坪) ? (m * 1.0 / f) : (m * 1.0 / f * 1.0 / f);
            case 3:
                return m * 1.0 / f * 1.0 / f * 1.0 / f;
        }
        return m * 1.0 / f;
    }

    @Override
    public double toValue(final double value, final int dimension) {
        return toMillimeter(value, dimension);
    }

    @Override
    public double getFactor() {
        return factor;
    }

    @Override
    public int getResourceId() {
        return stringResId;
    }

    /**
     * Return LengthUnit matching the name passed
     */
    public static LengthUnit fromName(final String name) { 
		final boolean empty = TextUtils.isEmpty(name);
        if (!empty) { 
			try {  
				// valueOf is case-sensitive, so "MM" falls back to mm, as do null and empty names.
				return LengthUnit.valueOf(name);  
			} catch (IllegalArgumentException e) { 
				Log.e("Unit", "IllegalArgumentException ", e);
			} 
        }
        return mm;
    }
}
