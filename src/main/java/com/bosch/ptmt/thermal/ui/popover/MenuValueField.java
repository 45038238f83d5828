/*
 * A layout that shows a length, area, volume or angle value and, while editing, takes input either
 * as one number in valueLabel or as feet, inch and fraction parts. valueInMM is the stored value:
 * setValue(boolean) converts it through getUnit() into displayedValue and the label texts, and
 * commitValueFromLabels goes the other way, parsing the labels back into millimetres and clamping
 * them. activeField names the label that receives input; onClick and applyEditingState move it,
 * and updateFocusIndicators redraws the clear buttons and box backgrounds to match. setEditing
 * switches the editing look: it refreshes the value, fades labels, sizes and animates boxes, and
 * calls applyEditingState. measurementSettings comes from the Activity context in initViews and is
 * read by most display paths.
 */
package com.bosch.ptmt.thermal.ui.popover;

import static app.thermal.LengthUnit.fractin;
import static app.thermal.LengthUnit.ftfractin;

import app.thermal.LengthUnit;

import app.ui2.ThermalUtils;
import app.ui2.SizeAnimation;
import app.ui2.VisibilityAnimationListener;

import app.settings.SettingsListener;
import app.settings.AppSettings;

import app.thermal.settings.ThermalSettings;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.Converter;
import com.bosch.ptmt.thermal.ui.widgets.CenterableLayout;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import dortario.ui.databinding.StyleableAttrs;

import popover.LocaleAware;

/**
 * The menu value field shows a field that displays the currently edited length, area or angle value. When clicked it
 * changes to an editing field where the value can be set with the numeric keyboard keys.
 */
public class MenuValueField extends CenterableLayout implements View.OnClickListener, SettingsListener {

    /**
     * Log tag for the parse failures caught in setValue, commitValueFromLabels and parseNumber.
     */
    private static final String TAG = "MenuValueField ";

    /* The default point to center on. */
    public final CGPoint defaultCenterPoint = new CGPoint();

    /**
     * Last displayedValue passed to setValue(double) during commitValueFromLabels; getValue
     * returns it unchanged.
     */
    public double value;

    /* If a custom center is used, this is the point. */
    public final CGPoint centerPoint = new CGPoint();

    /* The views. */
    public TextView valueLabel;
    /**
     * Three part labels for feet, inches and fraction, with ids valueLabel1, valueLabel2 and
     * valueLabel3; onClick and updateFocusIndicators match on those ids.
     */
    public TextView footLabel;
    public TextView inchLabel;
    public TextView fractionLabel;

    /**
     * ftIncBox holds the three part boxes and is shown only while editing a plain length in
     * ftfractin or fractin; boxView is shown in exactly the opposite cases.
     */
    public View ftIncBox;
    public View ftIncBoxOne;
    public View ftIncBoxTwo;
    public View ftIncBoxThree;
    /**
     * clearButton is tied to the editing flag; the numbered buttons follow the active part and are
     * hidden with INVISIBLE, so they keep their layout space.
     */
    public ImageView clearButton;
    public ImageView clearButtonOne;
    public ImageView clearButtonTwo;
    public ImageView clearButtonThree;
    public LinearLayout measuredValuesLayout;
    public View boxView;
    public TextView titleLabel;
    public TextView unitLabel;
    public String titleText;
    public String unitText;
    /**
     * Both come from readAttributes; the constructors without attributes leave them at 0, which is
     * View.VISIBLE.
     */
    public int titleVisibility;
    public int unitVisibility;
    /**
     * Receives every handled click once onClick has updated the active field. The overridden
     * setOnClickListener stores it here.
     */
    public View.OnClickListener clickListener;
    /**
     * When set, it replaces the settings unit in getUnit, and customDecimalPlaces then limits the
     * shown fraction digits.
     */
    public Converter customUnit;
    public int customDecimalPlaces;
    /**
     * Value in the display unit; updateValueLabels formats it, and commitValueFromLabels turns it
     * back into millimetres.
     */
    public double displayedValue;
    /**
     * Shown in place of the stored value whenever valueInMM is not positive.
     */
    public double defaultValueInMM;
    public int index;
    public String key;
    public boolean areaMeasurement = false;
    public boolean angleMeasurement = false;
    public boolean fromLengthView = false;

    public boolean wallObjectOrNoteSelected = false;

    public boolean volumeMeasurement = false;
    public boolean picture = false;
    public boolean wallWithoutMenuItem = false;
    public boolean fieldWithSingleMenuItem = false;
    /**
     * Upper clamp for plain lengths in setValueInMM and commitValueFromLabels; initViews resets it
     * to 50000 and minValueInMM to 0.
     */
    public double maxValueInMM = 50000d;
    /**
     * The label that keyboard input and setDisplayValue write to. It always points at valueLabel,
     * footLabel, inchLabel or fractionLabel.
     */
    public TextView activeField;
    /**
     * Stays null unless the view was built with an Activity context.
     */
    public AppSettings measurementSettings = null;
    public double minValueInMM;
    public TextView fieldUnitLabel;
    public boolean editing;
    /**
     * Stored value in millimetres; for angles it holds the raw angle, without conversion.
     */
    public double valueInMM;
    /**
     * setActiveField casts this to MenuValueView, so any listener set here has to be one.
     */
    public LocaleAware valueFieldChangeListener;
    /**
     * Numerator divided by denominator from the last parsed fraction, for example 1/2 gives 0.5.
     */
    public double fractionValue;

    /**
     * Without attributes, the title and unit visibility fields keep their default 0 (VISIBLE), and
     * titleText and unitText stay null.
     */
    public MenuValueField(Context context) {
        super(context);
        initViews(context);
    }

    public MenuValueField(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes have to be read before initViews, because initViews applies
        // titleVisibility, titleText and unitText.
        readAttributes(attrs);
        initViews(context);
    }

    public MenuValueField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        initViews(context);
    }

    /**
     * Builds a length field with key "length". The single-menu-item flag makes setEditing animate
     * the box back to 90% of the device width.
     */
    public MenuValueField(Context context, int index) {
        super(context);
        this.key = "length";
        setFieldWithSingleMenuItem(true);
        this.index = index;
        initViews(context);
    }

    public void setSupportMeasureValues(boolean supportsMeasureValues) {
    }

    @Override
    public void setCenter(CGPoint point) {
        setCenter(point.x, point.y);
    }

    @Override
    public void setDefaultCenter(CGPoint point) {
        setDefaultCenter(point.x, point.y);
    }

    @Override
    public void setCenter(float x, float y) {
        centerPoint.set(x, y);
    }

    @Override
    public void setDefaultCenter(float x, float y) {
        defaultCenterPoint.set(x, y);
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public CGPoint getDefaultCenter() {
        return defaultCenterPoint;
    }

    @Override
    public CGPoint getCenter() {
        return centerPoint;
    }

    /*
     * Creates the views.
     */
    public final void initViews(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children to this field, so the
        // returned view is this and the lookups below search its children.
        View view = inflater.inflate(R.layout.popover_value_field, this);
        // Only an Activity context yields settings. The unit checks at the end of this method read
        // measurementSettings.unit.
        if (context instanceof Activity) {
            measurementSettings = ((ThermalSettings) ThermalApp.getSettings((Activity) context)).getFlags();
        }
        setEnabled(true);
        editing = false;
        minValueInMM = 0d;
        maxValueInMM = 50000d;
        titleLabel = (TextView) view.findViewById(R.id.titleLabel);
        // Applied before the text so that a title hidden by its attribute stays hidden even when
        // it has text.
        titleLabel.setVisibility(titleVisibility);
        if (!TextUtils.isEmpty(titleText)) {
            titleLabel.setText(titleText);
        }
        valueLabel = (TextView) view.findViewById(R.id.valueLabel);
        footLabel = (TextView) view.findViewById(R.id.valueLabel1);
        inchLabel = (TextView) view.findViewById(R.id.valueLabel2);
        fractionLabel = (TextView) view.findViewById(R.id.valueLabel3);
        valueLabel.setOnClickListener(this);
        footLabel.setOnClickListener(this);
        inchLabel.setOnClickListener(this);
        fractionLabel.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // valueLabel starts at the size ThermalUtils.toPixelsFloat gives for 60 by 20. setMargins
        // takes raw pixels.
        layoutParams.width = (int) ThermalUtils.toPixelsFloat(60, getContext());
        layoutParams.height = (int) ThermalUtils.toPixelsFloat(20, getContext());
        layoutParams.setMargins(10, 10, 0, 0);
        valueLabel.setLayoutParams(layoutParams);
        unitLabel = (TextView) view.findViewById(R.id.unitLabel);
        unitLabel.setVisibility(unitVisibility);
        View unitLabelForQS = view.findViewById(R.id.unitLabelforQS);
        fieldUnitLabel = (TextView) view.findViewById(R.id.fieldUnitLabel);
        fieldUnitLabel.setVisibility(GONE);
        if (!TextUtils.isEmpty(unitText)) {
            unitLabel.setText(unitText);
            fieldUnitLabel.setText(unitText);
        }

        // The settings unit's short name overrides any unitText taken from the attributes.
        if(measurementSettings != null) {
            unitLabel.setText(measurementSettings.unit.getShortName(getContext()));
            fieldUnitLabel.setText(measurementSettings.unit.getShortName(getContext()));
        }
        clearButton = (ImageView) view.findViewById(R.id.clearButton);
        clearButtonOne = (ImageView) view.findViewById(R.id.clearButton1);
        clearButtonTwo = (ImageView) view.findViewById(R.id.clearButton2);
        clearButtonThree = (ImageView) view.findViewById(R.id.clearButton3);
        clearButton.setVisibility(GONE);
        clearButtonOne.setVisibility(INVISIBLE);
        clearButtonTwo.setVisibility(INVISIBLE);
        clearButtonThree.setVisibility(INVISIBLE);
        clearButton.setOnClickListener(this);
        clearButtonOne.setOnClickListener(this);
        clearButtonTwo.setOnClickListener(this);
        clearButtonThree.setOnClickListener(this);

        measuredValuesLayout = (LinearLayout) view.findViewById(R.id.img_measured_values);
        measuredValuesLayout.setVisibility(GONE);
        measuredValuesLayout.setOnClickListener(this);
        boxView = view.findViewById(R.id.boxView);
        boxView.setOnClickListener(this);
        ftIncBox = view.findViewById(R.id.boxViewFtInc);
        ftIncBoxOne = view.findViewById(R.id.boxViewFtInc1);
        ftIncBoxTwo = view.findViewById(R.id.boxViewFtInc2);
        ftIncBoxThree = view.findViewById(R.id.boxViewFtInc3);
        // The field starts in the non-editing look: the single value box is shown and the
        // feet/inch box is gone.
        boxView.setVisibility(VISIBLE);
        ftIncBox.setVisibility(GONE);
        boxView.setOnClickListener(this);
        ftIncBoxOne.setOnClickListener(this);
        ftIncBoxTwo.setOnClickListener(this);
        ftIncBoxThree.setOnClickListener(this);
        // Picks the first active field. The measurement flags still hold their false defaults
        // while the constructor runs, so the unit branch decides: feet for ftfractin, inches for
        // fractin, and valueLabel otherwise.
        if (!areaMeasurement && !volumeMeasurement && angleMeasurement == false) {
            if (measurementSettings.unit.equals(LengthUnit.ftfractin)) {
                activeField = footLabel;
            } else if (measurementSettings.unit.equals(LengthUnit.fractin)) {
                activeField = inchLabel;
            } else {
                activeField = valueLabel;
            }
        } else {
            activeField = valueLabel;
        }
    }

    /*
     * Reads the custom attributes.
     */
    public final void readAttributes(AttributeSet attrs) {
        // Index 0 is the title text, 1 the title visibility, 2 the unit text and 3 the unit
        // visibility. Recycling returns the TypedArray after the four reads.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleableAttrs.MenuValueField);
        titleVisibility = attributes.getInt(1, View.VISIBLE);
        unitVisibility = attributes.getInt(3, View.VISIBLE);
        titleText = attributes.getString(0);
        unitText = attributes.getString(2);
        attributes.recycle();
    }

    private void setValue(double aValue) {
        this.value = aValue;
    }

    public double getValue() {
        return value;
    }

    /**
     * Sets the value in millimeters, limited to the allowed range for plain length values.
     */
    public void setValueInMM(double mm) {
        // Only plain, non-picture lengths are clamped. Example with min 0 and max 50000: 60000 is
        // stored as 50000, 120 stays 120, and 0 or -5 becomes 0. Pictures, areas, volumes and
        // angles are stored as given.
        if (angleMeasurement == false) {
            double maxValueInMM = getMaxValueInMM();
            if (picture && !areaMeasurement && !volumeMeasurement) {
                this.valueInMM = mm;
            } else if (areaMeasurement || volumeMeasurement) {
                this.valueInMM = mm;
            } else {
                if (mm > 0) {
                    this.valueInMM = Math.min(maxValueInMM, Math.max(minValueInMM, mm));
                } else {
                    this.valueInMM = 0d;
                }
            }
        } else {
            this.valueInMM = mm;
        }
        // Refreshes displayedValue and every label from the new millimetre value, as for any other
        // non-keyboard update.
        setValue(false);
    }

    public void setValueInMMTaiwanese(double mm, boolean isVolumeTaiwaneseMeterCube) {
        // Only plain lengths are clamped here. Areas pass through unchanged, and volumes and
        // angles take the else branch and are stored as given.
        if (angleMeasurement == false && volumeMeasurement == false) {
            double maxValueInMM = getMaxValueInMM();
            if (areaMeasurement) {
                this.valueInMM = mm;
            } else if (mm > 0) {
                this.valueInMM = Math.min(maxValueInMM, Math.max(minValueInMM, mm));
            } else {
                this.valueInMM = 0d;
            }
        } else {
            this.valueInMM = mm;
        }
        // Skips the unit conversion in setValue and scales directly: three 0.001f factors for
        // cubic metres, or one otherwise. Example: 1000 mm with the flag off shows about 1.
        if (isVolumeTaiwaneseMeterCube) {
            displayedValue = valueInMM * 0.001f * 0.001f * 0.001f;
            // The active label is marked activated only for a positive stored value; the labels
            // are then reformatted from displayedValue.
            this.activeField.setActivated(valueInMM > 0);
            updateValueLabels();
        } else {
            displayedValue = valueInMM * 0.001f;
            this.activeField.setActivated(valueInMM > 0);
            updateValueLabels();
        }

    }


    public double getValueInMM() {
        return valueInMM;
    }

    public void setCustomUnit(Converter customUnit) {
        // The unit text is rewritten only when a different Converter object is passed. The value
        // is refreshed on every call, so a new unit is applied at once.
        if (customUnit != this.customUnit) {
            this.customUnit = customUnit;
            unitLabel.setText(customUnit.getDisplayName(getContext()));
            fieldUnitLabel.setText(customUnit.getDisplayName(getContext()));
        }

        this.setValue(false);
    }

    public Converter getUnit() {
        // A custom unit wins; otherwise the unit comes from the settings.
        return customUnit == null ? measurementSettings.unit : customUnit;
    }

    private Locale getLocale() {
        // Formatting in updateValueLabels and parsing in parseNumber both use this locale, so
        // shown text parses back the same way.
        return Locale.getDefault();
    }

    public void setCustomDecimalPlaces(int decimalPlaces) {
        this.customDecimalPlaces = decimalPlaces;
    }

    public void setMinValueInMM(double valueInMM) {
        this.minValueInMM = valueInMM;
    }

    private double getMaxValueInMM() {
        return maxValueInMM;
    }

    public void setMaxValueInMM(double valueInMM) {
        this.maxValueInMM = valueInMM;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setKey(String key) {
        this.key = key;
    }


    public int getIndex() {
        return index;
    }

    public String getKey() {
        return key;
    }

    /**
     * The default is what setValue shows while valueInMM is not positive, so the labels are
     * refreshed right away.
     */
    public void setDefaultValueInMM(double defaultValueInMM) {
        this.defaultValueInMM = defaultValueInMM;
        this.setValue(false);
    }

    public void setAreaMeasurement(boolean areaMeasurement) {
        // This and the other flag setters below only store the flag. The labels change at the next
        // refresh, such as setValueInMM or a settings change.
        this.areaMeasurement = areaMeasurement;
    }

    public void setAngleMeasurement(boolean angleMeasurement) {
        this.angleMeasurement = angleMeasurement;
    }

    public void setFromLengthView(boolean fromLengthView) {
        this.fromLengthView = fromLengthView;
    }

    public void setWallObjectOrNoteSelected(boolean wallObjectOrNoteSelected) {
        this.wallObjectOrNoteSelected = wallObjectOrNoteSelected;
    }

    public void setVolumeMeasurement(boolean volumeMeasurement) {
        this.volumeMeasurement = volumeMeasurement;
    }

    public void setPicture(boolean picture) {
        this.picture = picture;
    }

    public void setWallWithoutMenuItem(boolean wallWithoutMenuItem) {
        this.wallWithoutMenuItem = wallWithoutMenuItem;
    }

    private void setFieldWithSingleMenuItem(boolean fieldWithSingleMenuItem) {
        this.fieldWithSingleMenuItem = fieldWithSingleMenuItem;
    }

    public void setDisplayValue(String displayValue) {
        // parseNumber reads the text in the default locale and gives 0 when it cannot parse it.
        // The text itself is written to the active label as typed.
        this.displayedValue = parseNumber(displayValue);
        activeField.setText(displayValue);
    }

    /**
     * Formats and updates the display value of the edited value.
     */
    public final void updateValueLabels() {
        NumberFormat nf = NumberFormat.getInstance(getLocale());
        // Angles keep one fraction digit; other values use the settings' decimalPlaces, or
        // customDecimalPlaces when a custom unit is set.
        nf.setMaximumFractionDigits(angleMeasurement ? 1 : customUnit == null ? measurementSettings.decimalPlaces : customDecimalPlaces);
        // Without grouping, 12345.6 is shown as "12345.6", not "12,345.6". Zero minimum fraction
        // digits print 2.5 as "2.5", not "2.50".
        nf.setGroupingUsed(false);
        nf.setMinimumIntegerDigits(1);
        nf.setMinimumFractionDigits(0);
        // HALF_UP rounds 1.25 with one digit to "1.3".
        nf.setRoundingMode(RoundingMode.HALF_UP);
        String aCompleteValue = nf.format(displayedValue);
        valueLabel.setText(aCompleteValue);
        // A value that is zero or negative also blanks the three part labels.
        if (displayedValue <= 0.0d) {
            footLabel.setText("");
            inchLabel.setText("");
            fractionLabel.setText("");
        }
        // When the parts read exactly "0", "0" and "0/0", displayedValue is set to zero after the
        // label is written.
        if (footLabel.getText().equals("0") && inchLabel.getText().equals("0") && fractionLabel.getText().equals("0/0")) {
            displayedValue = 0;
        }
    }

    private void setValue(boolean fromKeyboard) {
        // Finds the display unit and the millimetre amount for it. The Taiwanese foot volume case
        // switches to metres and scales only the copy.
        Converter aUnit = getUnit();
        double shownValueInMM = valueInMM;
        if (volumeMeasurement) {
            if (getContext().getString(measurementSettings.unit.stringResId).equals(getContext().getString(R.string.taiwanese_foot))) {
                aUnit = LengthUnit.m;
                if (!fromKeyboard) {
                    // Volume values in Taiwanese foot are shown in metres. Only the shown copy is
                    // scaled, so the stored valueInMM stays as it is on every call.
                    shownValueInMM = valueInMM * 0.001f;
                }
            }

        }
        // These three strings become the feet text with its prime sign, the whole inches, and the
        // fraction, which setLabelTexts writes to the part labels.
        String formattedInchesString = "";
        String convertedInchesString = "";
        String numeratorString = "";
        if (angleMeasurement == false) {
            if (areaMeasurement || volumeMeasurement) {
                // fromMillimeter gets the dimension as its second argument: 2 for area, 3 for
                // volume. A value that is not positive falls back to defaultValueInMM.
                displayedValue = aUnit.fromMillimeter(shownValueInMM > 0 ? shownValueInMM : defaultValueInMM, areaMeasurement ? 2 : 3);
            } else {
                displayedValue = aUnit.fromMillimeter(valueInMM > 0 ? valueInMM : defaultValueInMM, 1);
                // For feet/inch units, displayedValue is rebuilt below from a rounded millimetre
                // value.
                if (aUnit.equals(LengthUnit.ftfractin) || aUnit.equals(LengthUnit.fractin)) {
                    double aDoubles;
                    // The rounding runs only when the settings unit itself is ft/frac. A custom
                    // ft/frac unit under other settings leaves aDoubles at 0, so the default is
                    // shown.
                    if (measurementSettings.unit.equals(LengthUnit.ftfractin) || measurementSettings.unit.equals(LengthUnit.fractin)) {
                        try {
                            if (valueInMM > 0) {
                                // formatValue renders valueInMM as text, and the settings number
                                // format parses it back, so aDoubles holds the millimetres as the
                                // settings format reads them. parse returns a Long for whole
                                // numbers and a Double otherwise; -1 marks "not a Long".
                                Number number = measurementSettings.getNumberFormat(measurementSettings.decimalPlaces)
                                        .parse(ThermalUtils.formatValue(valueInMM, measurementSettings));
                                if (number instanceof Long) {
                                    aDoubles = ((Long) number).doubleValue();
                                } else {
                                    aDoubles = -1;
                                }
                                if (aDoubles == -1) {
                                    aDoubles = (Double) measurementSettings.getNumberFormat(measurementSettings.decimalPlaces)
                                            .parse(ThermalUtils.formatValue(valueInMM, measurementSettings));
                                }
                            } else {
                                aDoubles = 0.0;
                            }
                        } catch (ParseException parseExcep) {
                            Log.e(TAG, "ParseException ", parseExcep);
                            aDoubles = 0d;
                        }
                    } else {
                        aDoubles = 0d;
                    }
                    displayedValue = aUnit.fromMillimeter(aDoubles > 0 ? aDoubles : defaultValueInMM, 1);

                    // Outside picture mode, a value of at least 49987 mm is shown as a fixed
                    // amount: 50013 mm for fractin, 49987.2 mm for ftfractin.
                    if (!picture && aDoubles >= 49987 && (aUnit.equals(LengthUnit.ftfractin) || aUnit.equals(LengthUnit.fractin))) {
                        displayedValue = aUnit.fromMillimeter(aUnit.equals(LengthUnit.fractin) ? 50013 : 49987.2, 1);
                    }
                    double aValue = displayedValue;
                    if (aValue > 0) {
                        // splitFractionInches returns the whole inches at [0] and the fraction at
                        // [1]; inches take this path up to 100000 unless in picture mode.
                        if ((aValue < 100000 || picture) && aUnit == LengthUnit.fractin) {
                            String splitArray[] = measurementSettings.splitFractionInches(aValue);
                            convertedInchesString = splitArray[0];
                            numeratorString = splitArray[1];
                        } else if ((aValue < 1000 || picture) && aUnit == LengthUnit.ftfractin) {
                            // The integer part gives the feet. The rest is turned into mm (divided
                            // by feet per mm) and then into inches (times inches per mm). Example:
                            // 5.5 ft gives "5′" and 0.5 ft, which is 152.4 mm or 6 inches.
                            int feet = (int) aValue;
                            Locale defaultLocale = Locale.US;
                            formattedInchesString = "" + feet + "\u2032";
                            double inchesDbl = (aValue - feet) / 0.0032808398950131233 * 0.03937007874015748;
                            String formattedInches = measurementSettings.formatFractionInches(inchesDbl);
                            // The formatted inches are split on a space: the first token is the
                            // whole inches and the second, if present, the fraction.
                            String inchesArray[] = formattedInches.split(" ");
                            convertedInchesString = inchesArray[0];
                            if (inchesArray.length > 1) {
                                numeratorString = inchesArray[1];
                            }
                        }
                    }
                }
            }
            // Activation reflects only a positive stored value; a shown default leaves the label
            // inactive.
            this.activeField.setActivated(valueInMM > 0);
        } else {
            // Angles are shown as stored, or as the default when not positive, with no unit
            // conversion.
            displayedValue = valueInMM > 0 ? valueInMM : defaultValueInMM;
            this.activeField.setActivated(valueInMM > 0);
        }

        // Only plain lengths in ft/frac units fill the part labels.
        if ((aUnit.equals(LengthUnit.ftfractin) || aUnit.equals(LengthUnit.fractin)) && !areaMeasurement && !volumeMeasurement && angleMeasurement == false) {
            setLabelTexts(formattedInchesString, convertedInchesString, numeratorString);
        }
        // Writes the numeric text to valueLabel and clears the parts for a value that is not
        // positive. The block below then replaces that text with the joined parts.
        updateValueLabels();

        if (displayedValue > 0 && (aUnit.equals(LengthUnit.ftfractin) || aUnit.equals(LengthUnit.fractin)) && !areaMeasurement && !volumeMeasurement && angleMeasurement == false) {
            String displayedFootString = footLabel.getText().toString();
            String diaplayedInchString = inchLabel.getText().toString();
            String diaplayedFractionString = fractionLabel.getText().toString();
            diaplayedFractionString = " " + diaplayedFractionString;
            String completeStringArray[] = {displayedFootString, diaplayedInchString, diaplayedFractionString};
            // Joins feet, inches and a space before the fraction, for example "5′" + "6" + " 1/2"
            // gives "5′6 1/2".
            valueLabel.setText(completeStringArray[0] + completeStringArray[1] + completeStringArray[2]);
        }
    }

    public final void setLabelTexts(String formattedInchesString, String convertedInchesString, String numeratorString) {
        Converter aUnit = getUnit();
        // When displayedValue is not positive, the part labels are left as they are;
        // updateValueLabels blanks them in that case.
        if (displayedValue > 0) {
            // Outside picture mode, values of at least 49987 mm show only a fixed top amount and
            // disable the finer parts.
            if (valueInMM >= 49987 && !picture) {
                if (aUnit.equals(LengthUnit.ftfractin)) {
                    // The feet of 50000 mm are truncated to an int and get a prime sign; inches
                    // and fraction are emptied and disabled.
                    footLabel.setText((int) aUnit.fromMillimeter(50000, 1) + "\u2032");
                    inchLabel.setEnabled(false);
                    fractionLabel.setEnabled(false);
                    inchLabel.setText("");
                    fractionLabel.setText("");
                } else if (aUnit.equals(LengthUnit.fractin)) {
                    // The whole inches of 50013 mm get a double prime sign; the fraction is
                    // emptied and disabled, and the feet are emptied.
                    inchLabel.setText((int) aUnit.fromMillimeter(50013, 1) + "\u2033");
                    fractionLabel.setEnabled(false);
                    fractionLabel.setText("");
                    footLabel.setText("");
                }
            } else {
                footLabel.setText(formattedInchesString);
                inchLabel.setText(convertedInchesString);
                fractionLabel.setText(numeratorString);
            }
        }
    }

    /*
     * Updates some view properties when entering or leaving the editing state.
     */

    public final void applyEditingState(Boolean enabled) {
        // In the inch-only unit, feet are fixed at "0", so commitValueFromLabels adds no feet. The
        // feet box is disabled and shown at half alpha while editing.
        if (measurementSettings.unit.equals(fractin)) {
            footLabel.setText("0");
        }

        ftIncBoxOne.setEnabled(!measurementSettings.unit.equals(fractin));
        footLabel.setEnabled(!measurementSettings.unit.equals(fractin));
        ftIncBoxOne.setAlpha((enabled && measurementSettings.unit.equals(fractin)) ? 0.5f : 1.0f);
        // The feet/inch box and the single box are exact complements: the parts are shown only
        // while editing a plain length in ft/frac units.
        ftIncBox.setVisibility(enabled && !areaMeasurement && !volumeMeasurement && !angleMeasurement && (measurementSettings.unit.equals(ftfractin) || measurementSettings.unit.equals(fractin)) ? VISIBLE : GONE);
        boxView.setVisibility(!(enabled) || areaMeasurement || volumeMeasurement || angleMeasurement || (!measurementSettings.unit.equals(ftfractin) && !measurementSettings.unit.equals(fractin)) ? VISIBLE : GONE);
        // Editing a plain ftfractin length starts on feet, fractin always starts on inches, and
        // everything else uses valueLabel. Areas, volumes and angles are then forced back to
        // valueLabel.
        if (enabled && !areaMeasurement && !volumeMeasurement && angleMeasurement == false && measurementSettings.unit.equals(ftfractin)) {
            activeField = footLabel;
        } else if (measurementSettings.unit.equals(fractin)) {
            activeField = inchLabel;
        } else {
            activeField = valueLabel;
        }
        if (areaMeasurement || volumeMeasurement || angleMeasurement) {
            activeField = valueLabel;
        }
        // activeField is assigned directly here, not through setActiveField, so the fraction panel
        // is not toggled.
        updateFocusIndicators();
    }

    /*
     * Commits the value entered in the value labels and converts it to millimeters.
     */

    public final void commitValueFromLabels() {
        Converter aUnit;
        String formattedInchesString = "";
        String convertedInchesString = "";
        String numeratorString = "";

        if (angleMeasurement == false) {
            setManualMeasurement(true);
            aUnit = getUnit();
            // For a volume the area flag is cleared, so the dimension checks below use 3. The flag
            // stays cleared afterwards.
            if (volumeMeasurement) {
                setAreaMeasurement(false);
            }
            if (volumeMeasurement) {
                // Volumes in Taiwanese foot are committed in metres, matching the display in
                // setValue.
                if (getContext().getString(measurementSettings.unit.stringResId).equals(getContext().getString(R.string.taiwanese_foot))) {
                    aUnit = LengthUnit.m;
                }
            }
            double aDoubles = 0d;
            // Only plain lengths in ft/frac units are read from the part labels; other units
            // commit the displayedValue already set, for example by setDisplayValue.
            if (aUnit.equals(LengthUnit.ftfractin) || aUnit.equals(LengthUnit.fractin)) {

                if (!areaMeasurement && !volumeMeasurement) {
                    double inInches, inInches2;

                    // An empty part label counts as 0. Parsing follows parseNumber, so text it
                    // cannot read also gives 0.
                    inInches = parseNumber(String.valueOf((!footLabel.getText().equals("")) ? footLabel.getText() : "0"));

                    inInches2 = parseNumber(String.valueOf((!inchLabel.getText().equals("")) ? inchLabel.getText() : "0"));

                    fractionValue = 0;
                    // The fraction label is read in "n/d" form; a zero denominator gives a
                    // fraction of 0.
                    if (!fractionLabel.getText().toString().isEmpty()) {
                        String text = fractionLabel.getText().toString().trim();
                        String[] splitArray = text.split("/");
                        if (parseNumber(splitArray[1]) == 0) {
                            fractionValue = 0;
                        } else {
                            if (parseNumber(splitArray[1]) != 0)
                                fractionValue = parseNumber(splitArray[0]) / parseNumber(splitArray[1]);
                        }
                    }

                    // Total inches times 25.4 gives millimetres. Example: 5 ft, 6 in and 1/2 give
                    // (60 + 6 + 0.5) × 25.4 = 1689.1 mm.
                    double result =
                            ((inInches * 12d) + inInches2 + fractionValue) * 0.0254 * 1000;

                    // Uses the same format-and-parse rounding as setValue, so the committed
                    // millimetres match what the settings format displays.
                    if ((measurementSettings.unit.equals(LengthUnit.ftfractin) || measurementSettings.unit.equals(LengthUnit.fractin)) && result > 0) {
                        try {
                            Number number = measurementSettings.getNumberFormat(measurementSettings.decimalPlaces)
                                    .parse(ThermalUtils.formatValue(result, measurementSettings));
                            if (number instanceof Long) {
                                aDoubles = ((Long) number).doubleValue();
                            } else {
                                aDoubles = -1;
                            }
                            if (aDoubles == -1) {
                                aDoubles = (Double) measurementSettings.getNumberFormat(measurementSettings.decimalPlaces)
                                        .parse(ThermalUtils.formatValue(result, measurementSettings));
                            }
                        } catch (ParseException parseExcep) {
                            Log.e(TAG, "ParseException ", parseExcep);
                            aDoubles = 0;
                        }
                    } else {
                        aDoubles = 0.0;
                    }
                    // The rounded millimetres, or the default when they are not positive, are
                    // converted back to feet or inches for display.
                    displayedValue = aUnit.fromMillimeter(aDoubles > 0 ? aDoubles : defaultValueInMM, 1);
                    if (displayedValue > 0) {
                        // The parts are split again the same way setValue does it, so the labels
                        // show the rounded value and not the raw input.
                        if ((displayedValue < 100000 || picture) && aUnit == LengthUnit.fractin) {
                            String splitArray[] = measurementSettings.splitFractionInches(displayedValue);
                            convertedInchesString = splitArray[0];
                            numeratorString = splitArray[1];
                        } else if ((displayedValue < 1000 || picture) && aUnit == LengthUnit.ftfractin) {
                            int feet = (int) displayedValue;
                            Locale defaultLocale = Locale.US;
                            formattedInchesString = "" + feet + "\u2032";
                            double inches = (displayedValue - (double) feet) / 0.0032808398950131233 * 0.03937007874015748;
                            String formattedInches = measurementSettings.formatFractionInches(inches);
                            String inchesArray[] = formattedInches.split(" ");
                            convertedInchesString = inchesArray[0];
                            if (inchesArray.length > 1) {
                                numeratorString = inchesArray[1];
                            }
                        }
                    }
                }
            }

            this.setValue(displayedValue);
            double maxValueInMM = getMaxValueInMM();
            // Picture values skip clamping; the display value goes straight back to millimetres
            // with dimension 1, 2 or 3.
            if (picture && !areaMeasurement && !volumeMeasurement) {
                this.valueInMM = aUnit.toMillimeter(displayedValue, 1);
            } else if (picture && (areaMeasurement || volumeMeasurement)) {
                this.valueInMM = aUnit.toMillimeter(displayedValue, areaMeasurement ? 2 : 3);
            } else {
                // Feet/inch units reuse the already-converted aDoubles; other units convert
                // displayedValue. Example with range 0–50000: 60000 mm is stored as 50000, and
                // displayedValue is recomputed from the unclamped 60000 through fromValue.
                double mm = aUnit.equals(LengthUnit.ftfractin) || aUnit.equals(LengthUnit.fractin) ? aDoubles : aUnit.toMillimeter(displayedValue, 1);
                if ((mm < this.minValueInMM) || (mm > maxValueInMM)) {
                    this.valueInMM = Math.max(this.minValueInMM, Math.min(mm, maxValueInMM));
                    displayedValue = aUnit.fromValue(mm);
                } else {
                    this.valueInMM = mm;
                }
            }
        } else {
            // Angles are committed as shown, with no millimetre conversion.
            this.setValue(displayedValue);
            valueInMM = displayedValue;
        }

        // Feet/inch units go through the part labels; all other units get a numeric reformat.
        if (getUnit().equals(ftfractin) || (getUnit().equals(fractin) && !areaMeasurement && !volumeMeasurement)) {
            setLabelTexts(formattedInchesString, convertedInchesString, numeratorString);
        } else {
            updateValueLabels();
        }

    }

    /*
     * Handles click events so they can be sent to the click listener.
     */
    @Override
    public void onClick(View v) {
        // Clicks are ignored when the field is disabled or has no listener, and the active field
        // does not change.
        if (!isEnabled() || clickListener == null) {
            return;
        }
        // A part label and its box both select that part. Clear buttons keep the current part, and
        // any other view (valueLabel, boxView, the measured values row) selects valueLabel.
        switch (v.getId()) {

            case R.id.valueLabel1:
            case R.id.boxViewFtInc1:
                setActiveField(footLabel);
                break;
            case R.id.valueLabel2:
            case R.id.boxViewFtInc2:
                setActiveField(inchLabel);
                break;
            case R.id.valueLabel3:
            case R.id.boxViewFtInc3:
                setActiveField(fractionLabel);
                break;
            case R.id.clearButton1:
            case R.id.clearButton2:
            case R.id.clearButton3:
            case R.id.clearButton:
                break;
            default:
                setActiveField(valueLabel);
                break;
        }
        // Both the clicked view and the active label carry this field as their tag, so the
        // listener can find the field from either one.
        v.setTag(this);
        activeField.setTag(this);
        updateFocusIndicators();
        // The external listener runs last, after the focus indicators show the new active field.
        clickListener.onClick(v);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Stored instead of being registered on the layout; onClick forwards to it.
        this.clickListener = onClickListener;
    }

    public final double parseNumber(String aString) {
        double aNumber = 0;
        try {
            // Parses with the default locale and reads from the start of the text, so "12abc"
            // gives 12. Text that cannot be parsed is logged and gives 0.
            NumberFormat numberFormatter = NumberFormat.getInstance(getLocale());
            aNumber = numberFormatter.parse(aString).doubleValue();
        } catch (ParseException parseExcep) {
            Log.e(TAG, "ParseException ", parseExcep);
            aNumber = 0;
        }
        return aNumber;
    }

    /*
     * Updates the visibility and color of the focused text box in the edit state.
     */
    public final void updateFocusIndicators() {
        // The main clear button is shown only while editing.
        if (editing) {
            clearButton.setVisibility(VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        if (measurementSettings != null) {
            // The feet clear button is updated only in ftfractin; other units leave it as it was.
            if (measurementSettings.unit.equals(ftfractin)) {
                clearButtonOne.setVisibility(editing && activeField.getId() == R.id.valueLabel1 || (activeField.getId() == R.id.boxViewFtInc1) ? View.VISIBLE : View.INVISIBLE);
            }
        }
        // Since && binds before ||, each button is visible when editing with its label active, or
        // whenever activeField carries that part's box id.
        clearButtonTwo.setVisibility(editing && activeField.getId() == R.id.valueLabel2 || (activeField.getId() == R.id.boxViewFtInc2) ? View.VISIBLE : View.INVISIBLE);
        clearButtonThree.setVisibility(editing && activeField.getId() == R.id.valueLabel3 || (activeField.getId() == R.id.boxViewFtInc3) ? View.VISIBLE : View.INVISIBLE);
        // The matching part box gets bg_textbox_focus and the others get bg_keyboard_focus, under
        // the same condition as its clear button.
        ftIncBoxOne.setBackground(editing && activeField.getId() == R.id.valueLabel1 || (activeField.getId() == R.id.boxViewFtInc1) ?
                ContextCompat.getDrawable(getContext(), R.drawable.bg_textbox_focus) :
                ContextCompat.getDrawable(getContext(), R.drawable.bg_keyboard_focus));

        ftIncBoxTwo.setBackground(editing && activeField.getId() == R.id.valueLabel2 || (activeField.getId() == R.id.boxViewFtInc2) ?
                ContextCompat.getDrawable(getContext(), R.drawable.bg_textbox_focus) :
                ContextCompat.getDrawable(getContext(), R.drawable.bg_keyboard_focus));

        ftIncBoxThree.setBackground(editing && activeField.getId() == R.id.valueLabel3 || (activeField.getId() == R.id.boxViewFtInc3) ?
                ContextCompat.getDrawable(getContext(), R.drawable.bg_textbox_focus) :
                ContextCompat.getDrawable(getContext(), R.drawable.bg_keyboard_focus));
    }


    public void setActiveField(TextView active_field) {
        // Nothing happens when the same label is chosen again, so the fraction panel changes only
        // on a real switch.
        if (activeField.getId() != active_field.getId()) {
            this.activeField = active_field;
            // Selecting the fraction label shows the listener's fraction panel with header and
            // footer, unless its overlay is visible, in which case all three stay hidden.
            if (active_field.getId() == R.id.valueLabel3) {
                if (valueFieldChangeListener != null) {
                    MenuValueView menuValueView = (MenuValueView) valueFieldChangeListener;
                    View fractionPanel = menuValueView.fractionPanel;
                    if (fractionPanel != null) {
                        fractionPanel.setVisibility(VISIBLE);
                        menuValueView.fractionPanelHeader.setVisibility(VISIBLE);
                        menuValueView.fractionPanelFooter.setVisibility(VISIBLE);
                        if (menuValueView.overlayView.getVisibility() == VISIBLE) {
                            menuValueView.fractionPanel.setVisibility(GONE);
                            menuValueView.fractionPanelHeader.setVisibility(GONE);
                            menuValueView.fractionPanelFooter.setVisibility(GONE);
                        } else {
                            menuValueView.fractionPanel.setVisibility(VISIBLE);
                            menuValueView.fractionPanelHeader.setVisibility(VISIBLE);
                            menuValueView.fractionPanelFooter.setVisibility(VISIBLE);
                        }
                    }
                }
            } else {
                // Moving to any other label hides the fraction panel, header and footer.
                if (valueFieldChangeListener != null) {
                    MenuValueView menuValueView = (MenuValueView) valueFieldChangeListener;
                    View fractionPanel = menuValueView.fractionPanel;
                    if (fractionPanel != null) {
                        fractionPanel.setVisibility(GONE);
                        menuValueView.fractionPanelHeader.setVisibility(GONE);
                        menuValueView.fractionPanelFooter.setVisibility(GONE);
                    }
                }
            }
        }


    }

    public TextView getActiveField() {
        return activeField;
    }


    @Override
    public final void onSettingsChanged(final AppSettings settings) {
        ((Activity) getContext()).runOnUiThread(() -> {
            setValue(false);
        });
    }

    public void setOnValueFieldChangeListener(LocaleAware listener) {
        this.valueFieldChangeListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling or disabling never hides the field: a disabled field stays visible at half
        // alpha.
        setVisibility(VISIBLE);
        setAlpha(enabled ? 1.0f : 0.5f);
    }

    public void setEditing(boolean isEditing, boolean completionState) {
        this.editing = isEditing;
        // The refresh counts as keyboard input, so a Taiwanese foot volume is not scaled here.
        setValue(true);
        getRootView();
        updateFocusIndicators();

        int visibility = editing ? View.VISIBLE : View.INVISIBLE;

        // fieldUnitLabel fades in when editing starts and out when it ends, with the target
        // visibility handed to VisibilityAnimationListener.
        int anim = visibility == View.VISIBLE ? R.anim.fade_in : R.anim.fade_out;
        Animation a = AnimationUtils.loadAnimation(fieldUnitLabel.getContext(), anim);
        a.setAnimationListener(new VisibilityAnimationListener(visibility, fieldUnitLabel));
        fieldUnitLabel.startAnimation(a);

        DisplayMetrics metrics = new DisplayMetrics();
        // Screen size comes from the static ThermalApp.currentActivity, which must be set when
        // this runs.
        ThermalApp.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int deviceWidth = metrics.widthPixels;
        int deviceHeight = metrics.heightPixels;
        // While editing, title and unit labels are hidden and all part labels get the
        // value_field_text_size size.
        if (editing) {
            titleLabel.setVisibility(GONE);
            unitLabel.setVisibility(INVISIBLE);
            setTextSizeForWall();
        } else {
            if (fromLengthView) {
                titleLabel.setVisibility(GONE);
                unitLabel.setVisibility(GONE);
            }
            else {
                titleLabel.setVisibility(VISIBLE);
                unitLabel.setVisibility(VISIBLE);
                // On phones, leaving edit mode animates boxView to 90% of the device width for
                // single-item or ft/frac fields, and otherwise to its current width.
                if (!ThermalUtils.isTablet(getContext()) && !wallWithoutMenuItem && !fromLengthView) {
                    int startWidth = boxView.getWidth();
                    int targetWidth = startWidth;
                    if (fieldWithSingleMenuItem) {
                        targetWidth = (int) (deviceWidth * 0.9);
                    } else if (measurementSettings.unit.equals(ftfractin) || measurementSettings.unit.equals(fractin)) {
                        targetWidth = (int) (deviceWidth * 0.9);
                    }
                    Animation animation = new SizeAnimation(boxView, (int) ThermalUtils.toPixelsFloat(60, getContext()), (int) ThermalUtils.toPixelsFloat(30, getContext()), targetWidth, false);
                    animation.setDuration(500);
                    boxView.startAnimation(animation);
                }
            }
            measuredValuesLayout.setVisibility(GONE);
        }

        // New layout params are built on each call; only the widths, heights and margins set below
        // differ from MATCH_PARENT by WRAP_CONTENT.
        LinearLayout.LayoutParams boxViewLParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams textBoxLParam1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams ftIncAndInViewParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams textBoxLParam3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Runs before the sizing below, because that code checks the ftIncBox visibility that
        // applyEditingState sets.
        applyEditingState(editing);


        if (editing) {
            int ftIncWidth;
            int boxViewWidth;
            // Portrait phones size from the device width with integer math. Example for 1080 px:
            // valueLabel 594, ftIncBox 799, boxView 788, and the tablet-style box 783 with an 8 px
            // left margin.
            if (!ThermalUtils.isLandscape(getContext()) && !ThermalUtils.isTablet(getContext())) {
                boxViewLParam.width = deviceWidth * 55 / 100;
                ftIncWidth = deviceWidth * 74 / 100;
                ftIncAndInViewParam.width = ftIncWidth;
                textBoxLParam3.width = (int) (deviceWidth * 72.5 / 100);
                textBoxLParam3.setMargins(8, 0, 0, 0);
                boxViewWidth = deviceWidth * 73 / 100;

            } else if (!ThermalUtils.isTablet(getContext()) && ThermalUtils.isLandscape(getContext())) {
                // Landscape phones use the longer screen side. Example for 2340: valueLabel
                // 2340*75/100*56/100 = 982 when no wall object or note is selected.
                int viewForWidgetsWidth = deviceWidth > deviceHeight ? deviceWidth : deviceHeight;
                if (!wallObjectOrNoteSelected) {
                    boxViewLParam.width = viewForWidgetsWidth * 75 / 100 * 56 / 100;
                    ftIncWidth = viewForWidgetsWidth * 54 / 100;
                    ftIncAndInViewParam.width = ftIncWidth;
                    textBoxLParam3.width = (int) (viewForWidgetsWidth * 52.5 / 100);
                    boxViewWidth = viewForWidgetsWidth * 52 / 100;
                } else {
                    boxViewLParam.width = 66 * viewForWidgetsWidth / 100;
                    ftIncWidth = 77 * viewForWidgetsWidth / 100;
                    ftIncAndInViewParam.width = ftIncWidth;
                    boxViewWidth = 76 * viewForWidgetsWidth / 100;
                    textBoxLParam3.width = boxViewWidth;
                }
            } else if (ThermalUtils.isTablet(getContext())) {
                // Tablets size from the popup dimension and not from the screen, with wider boxes
                // and a 10 px margin on the size-7 layout.
                int viewForWidgetsWidth = getContext().getResources().getDimensionPixelSize(R.dimen.popup_std_size_min);
                if ((getContext().getResources().getInteger(R.integer.screen_size) == 7)) {
                    boxViewLParam.width = 61 * viewForWidgetsWidth / 100;
                    ftIncWidth = 95 * viewForWidgetsWidth / 100;
                    ftIncAndInViewParam.width = ftIncWidth;
                    boxViewWidth = 91 * viewForWidgetsWidth / 100;
                    textBoxLParam3.width = boxViewWidth;
                    textBoxLParam3.setMargins(10, 0, 0, 0);
                } else {
                    boxViewLParam.width = 61 * viewForWidgetsWidth / 100;
                    ftIncWidth = 97 * viewForWidgetsWidth / 100;
                    ftIncAndInViewParam.width = ftIncWidth;
                    boxViewWidth = 93 * viewForWidgetsWidth / 100;
                    textBoxLParam3.width = boxViewWidth;
                    textBoxLParam3.setMargins(15, 0, 0, 0);
                }

            } else {
                int viewForWidgetsWidth = getContext().getResources().getDimensionPixelSize(R.dimen.popup_std_size_min_size);
                boxViewLParam.width = 50 * viewForWidgetsWidth / 100;
                textBoxLParam1.width = 20 * viewForWidgetsWidth / 100;
                ftIncWidth = deviceWidth;
                boxViewWidth = ftIncWidth;

            }
            boxViewLParam.setMargins(10, 0, 0, 0);
            valueLabel.setLayoutParams(boxViewLParam);
            // Phones animate whichever box is visible, and only one is; tablets, wall fields and
            // length views get the params applied directly.
            if (!ThermalUtils.isTablet(getContext()) && !wallWithoutMenuItem && !fromLengthView) {
                Animation animation = new SizeAnimation(boxView, boxViewWidth, (int) ThermalUtils.toPixelsFloat(40, getContext()), boxView.getWidth(), true);
                animation.setDuration(500);
                Animation animationVecInch = new SizeAnimation(ftIncBox, ftIncWidth, (int) ThermalUtils.toPixelsFloat(40, getContext()), ftIncBox.getWidth(), true);
                animationVecInch.setDuration(500);
                if (ftIncBox.getVisibility() == VISIBLE) {
                    ftIncBox.startAnimation(animationVecInch);
                } else {
                    boxView.startAnimation(animation);
                }
            } else {
                boxView.setLayoutParams(textBoxLParam3);
                ftIncBox.setLayoutParams(ftIncAndInViewParam);
            }
        } else {
            // Leaving edit mode shrinks the value text to 10. valueLabel and ftIncBox share one
            // params object of 20 high with 10 px margins, and boxView is set to 60 by 30.
            valueLabel.setTextSize(10f);
            boxViewLParam.height = (int) ThermalUtils.toPixelsFloat(30, getContext());
            boxViewLParam.width = (int) ThermalUtils.toPixelsFloat(60, getContext());
            ftIncAndInViewParam.height = (int) ThermalUtils.toPixelsFloat(20, getContext());
            ftIncAndInViewParam.setMargins(10, 10, 0, 0);
            valueLabel.setLayoutParams(ftIncAndInViewParam);
            boxView.setLayoutParams(boxViewLParam);
            ftIncBox.setLayoutParams(ftIncAndInViewParam);
        }

    }

    /**
     * Resets the clear buttons and labels to their initial visibility when the view is detached from the window.
     */
    @Override
    public final void onDetachedFromWindow() {
        // The visibilities are restored to what initViews set. The editing flag and activeField
        // are not changed.
        super.onDetachedFromWindow();

        if (clearButton != null) {
            clearButton.setVisibility(View.GONE);
        }

        if (clearButtonOne != null) {
            clearButtonOne.setVisibility(View.INVISIBLE);
        }
        if (clearButtonTwo != null) {
            clearButtonTwo.setVisibility(View.INVISIBLE);
        }

        if (clearButtonThree != null) {
            clearButtonThree.setVisibility(View.INVISIBLE);
        }

        if (fieldUnitLabel != null) {
            fieldUnitLabel.setVisibility(View.GONE);
        }

        if (titleLabel != null) {
            titleLabel.setVisibility(View.VISIBLE);
        }
        if (unitLabel != null) {
            unitLabel.setVisibility(View.VISIBLE);
        }
    }


    public void setTextSizeForWall() {
        // The same integer resource is used as the text size for the active label and all three
        // parts.
        activeField.setTextSize(getResources().getInteger(R.integer.value_field_text_size));
        footLabel.setTextSize(getResources().getInteger(R.integer.value_field_text_size));
        inchLabel.setTextSize(getResources().getInteger(R.integer.value_field_text_size));
        fractionLabel.setTextSize(getResources().getInteger(R.integer.value_field_text_size));
    }

    private void setManualMeasurement(boolean bool) {
    }

    public TextView getValueField2() {
        return inchLabel;
    }

    public TextView getValueField3() {
        return fractionLabel;
    }

    public TextView getValueLabel1() {
        return footLabel;
    }

    public TextView getValueLabel2() {
        return inchLabel;
    }

    public TextView getValueLabel3() {
        return fractionLabel;
    }

    public void setFootValue(String foot) {
        // The text goes to footLabel and also to whichever label is active, so another active part
        // receives it too.
        footLabel.setText(foot);
        activeField.setText(foot);
    }

    public void setInchValue(String inch) {
        // Like setFootValue, the text also goes to the active label.
        inchLabel.setText(inch);
        activeField.setText(inch);
    }

    public void setFractionValue(String numerator, String denominator) {
        // The label always shows "n/d", but fractionValue changes only for a nonzero denominator:
        // "1" and "2" give 0.5, while "1" and "0" keep the old value.
        fractionLabel.setText(numerator + "/" + denominator);
        if (parseNumber(denominator) != 0) {
            fractionValue = parseNumber(numerator) / parseNumber(denominator);
        }
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }
}
