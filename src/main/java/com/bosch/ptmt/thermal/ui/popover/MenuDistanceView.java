/*
 * Popover menu with one editable value field that serves either a selected wall line (a length) or
 * a selected wall rect (an area or volume result). init builds the field. setSelectedWallLine or
 * setSelectedWallRect switches the mode, fills the field and sets the unit labels, and clears the
 * other selection. onValueChanged writes edits back to the selected model and repositions the
 * popovers. onSettingsChanged and refreshFromResult bring the labels and the displayed value back
 * in line with the current unit. The view registers with the shared listener while attached. The
 * rect's result-type number decides between area and volume: 2 and 10 are treated as area, and for
 * labels anything else gets the cubed suffix.
 */
package com.bosch.ptmt.thermal.ui.popover;

import app.ui2.ThermalUtils;

import app.settings.AppSettings;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.Converter;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.WallLineModel;
import com.bosch.ptmt.thermal.model.WallRectModel;
import com.bosch.ptmt.thermal.model.measurement.DistanceMeasurement;
import com.bosch.ptmt.thermal.ui.view.PicturePopupLayerView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import popover.PopoverLayerListener;

public class MenuDistanceView extends MenuValueView {
    /**
     * Cast to PicturePopupLayerView in onValueChanged, so any other implementation fails there
     * with a ClassCastException.
     */
    public PopoverLayerListener popupLayer;
    public MenuValueField lengthField;
    public TextView unitLabel;
    public TextView titleLabel;
    public TextView fieldUnitLabel;
    private void setShowInnerMeasurement(boolean viashowInnerMeasurement) {

    }
    /**
     * When this is null, onValueChanged skips writing to either model but still repositions
     * popovers.
     */
    public PictureModel pictureModel;

    public MenuDistanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills the title from the distance string and keeps the model and popup layer used later by
     * onValueChanged.
     */
    public MenuDistanceView(Context context, PictureModel pictureModel, PopoverLayerListener popupLayer) {
        super(context, context.getString(R.string.distance));
        setShowInnerMeasurement(true);
        this.popupLayer = popupLayer;
        this.pictureModel = pictureModel;
    }

    /**
     * Builds the only value field. It is constructed with the list size before adding and then
     * given the size after adding, so on an empty list it starts with 0 and ends with index 1.
     */
    @Override public final void init(Context context) {
        super.init(context);
        String title = context.getString(R.string.length);
        MenuValueField field = new MenuValueField(getContext(), valueFields.size());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = ThermalUtils.dpToPixels(4.0F);
        field.setPadding(padding, padding, padding, padding);
        valuesContainer.addView(field, params);
        valueFields.add(field);
        field.setIndex(valueFields.size());
        field.setOnClickListener(this);
        field.setTitle(title);
        field.setKey("length");
        field.setFromLengthView(false);
        this.lengthField = field;
        // Five custom decimals and picture mode apply to this field only, while extendedRange is
        // switched on in the shared listener object.
        this.lengthField.setCustomDecimalPlaces(5);
        this.lengthField.setPicture(true);
        listener.extendedRange = true;
        lengthField.setDefaultValueInMM(0.0);

        // Label lookups come after super.init, and refreshLayout runs only once the field and the
        // labels are in place.
        unitLabel = (TextView) findViewById(R.id.unitLabel);
        titleLabel = (TextView) findViewById(R.id.titleLabel);
        fieldUnitLabel = (TextView) findViewById(R.id.fieldUnitLabel);
        refreshLayout();
    }

    /**
     * Line mode shows the plain unit name; rect mode adds a squared or cubed suffix. If neither a
     * line nor a rect is selected, both labels keep their previous text.
     */
    @Override public final void onSettingsChanged(AppSettings changedSettings) {
        super.onSettingsChanged(changedSettings);
        Converter converter = lengthField.getUnit();
        if (getSelectedWallLine() != null) {
            unitLabel.setText(converter.getShortName(getContext()));
            fieldUnitLabel.setText(converter.getShortName(getContext()));
        }else if(getSelectedWallRect() != null){
            int resultType;
            // A stored result measurement takes precedence over the rect's own measurement type.
            if (getSelectedWallRect().getResultMeasurement()!= null) {
                resultType = getSelectedWallRect().getResultMeasurement().getResultType();
            } else {
                resultType = getSelectedWallRect().getMeasurementType();
            }
            // Result types 2 and 10 are areas, everything else is shown as a volume
            String volumeUnit = (resultType == 2 || resultType == 10) ? "\u00b2" : "\u00b3";
            if(resultType == 2 || resultType == 10){
                // The unit is detected by comparing the listener unit's localized string with the
                // taiwanese_foot string; the early return skips the generic label below.
                if(getContext().getString(listener.unit.stringResId).equals(getContext().getString(R.string.taiwanese_foot))){
                    unitLabel.setText("\u576a");
                    fieldUnitLabel.setText("\u576a");
                    return;
                }
            }
            // In that unit a type 3 value is labelled in metres cubed instead of the unit's own
            // name.
            if(resultType == 3){
                if(getContext().getString(listener.unit.stringResId).equals(getContext().getString(R.string.taiwanese_foot))){
                    unitLabel.setText(getContext().getResources().getString(R.string.unit_m)+"\u00b3");
                    fieldUnitLabel.setText(getContext().getResources().getString(R.string.unit_m)+"\u00b3");
                    return;
                }
            }
            // With a short name of "m", type 2 or 10 gives "m²", while type 3 or any other type,
            // for example 1, gives "m³".
            unitLabel.setText(converter.getShortName(getContext()) + volumeUnit);
            fieldUnitLabel.setText(converter.getShortName(getContext()) + volumeUnit);
        }
    }



    /**
     * Acts only for lengthField and always ends with the base handler. A line receives the value
     * directly; a rect gets a new DistanceMeasurement, refreshed flags and value, and new labels.
     */
    @Override public final void onValueChanged(MenuValueField field, DistanceMeasurement result) {
        if (field == lengthField) {
            if (pictureModel != null && getSelectedWallLine() != null) {
                getSelectedWallLine().setMeasureLength1(field.getValueInMM(), result);
            }
            else if (pictureModel != null && getSelectedWallRect() != null) {
                // Starts from the menu's measurement type; for manual entries the rect's type
                // overrides it, and a stored result type overrides both.
                int measurementType = getMeasurementType();
                if (getSelectedWallRect().getIsManualEntry()) {
                    if (getSelectedWallRect() !=null) {
                        measurementType = getSelectedWallRect().getMeasurementType();
                    }
                    if (getSelectedWallRect().getResultMeasurement() !=null) {
                        measurementType = getSelectedWallRect().getResultMeasurement()
                                .getResultType();
                    }
                }
                // The new measurement carries the chosen type, the value in mm narrowed to float,
                // and the rect's manual flag.
                DistanceMeasurement distanceMeasurement = new DistanceMeasurement();
                distanceMeasurement.setResultType(measurementType);
                float value = (float) field.getValueInMM();
                distanceMeasurement.setResultValue(value);
                distanceMeasurement.setResultManual(getSelectedWallRect().getIsManualEntry());
                // The rect is updated before the field is redisplayed, because the non-Taiwanese
                // branch reads its length back from the rect.
                getSelectedWallRect().setMeasurementType(measurementType);
                getSelectedWallRect().setMeasureLength1( field.getValueInMM());
                titleLabel.setText(getResources().getString(measurementType == 2
                        || measurementType == 10
                        ? R.string.area : R.string.volume));

                // The formatted text is tried with Float.valueOf first, then as a German-locale
                // number: "12,5" fails the first parse and yields 12.5 from the second. If both
                // fail, it is only logged and the field value is left unchanged.
                if(measurementType == 3 && getContext().getString(listener.unit.stringResId).equals(getContext().getString(R.string.taiwanese_foot))){
                    lengthField.setVolumeMeasurement(true);
                    String taiwaneseFoot = listener.formatLength(field.getValueInMM(),null);
                    try {
                        lengthField.setValueInMMTaiwanese(Float.valueOf(taiwaneseFoot), false);
                    }catch (NumberFormatException e){
                         NumberFormat format = NumberFormat.getInstance(Locale.GERMAN);
                         try {
                             Number number = format.parse(taiwaneseFoot);
                             float f = number.floatValue();
                             lengthField.setValueInMMTaiwanese(f,false);
                         } catch (ParseException ex) {
                             Log.e("Menu Distance View "," Error in parsing string ", e);
                         }
                    }
                }else{
                    // The flags leave at most one of volume or area set; types other than 2, 3 and
                    // 10 clear both.
                    if(measurementType == 3){
                        lengthField.setVolumeMeasurement(true);
                        lengthField.setAreaMeasurement(false);
                    }else if(measurementType == 2 || measurementType == 10){
                        lengthField.setVolumeMeasurement(false);
                        lengthField.setAreaMeasurement(true);
                    }else{
                        lengthField.setVolumeMeasurement(false);
                        lengthField.setAreaMeasurement(false);
                    }
                    lengthField.setValueInMM(getSelectedWallRect().getMeasureLength1());
                }
               // Stored last, after the field shows the new value, together with the
               // listener-provided result and the raw mm value.
               getSelectedWallRect().setResultMeasurement(distanceMeasurement,result,field.getValueInMM(),false);
                Converter converter = lengthField.getUnit();
                String volumeUnit = (measurementType == 2
                        || measurementType == 10)
                        ? "\u00b2" : "\u00b3";

                if((measurementType == 2 || measurementType == 10)
                        && getContext().getString(listener.unit.stringResId).equals(getContext().getString(R.string.taiwanese_foot))){
                    unitLabel.setText("\u576a");
                    fieldUnitLabel.setText("\u576a");
                }else if(measurementType == 3
                        && getContext().getString(listener.unit.stringResId).equals(getContext().getString(R.string.taiwanese_foot))){
                    unitLabel.setText(getContext().getResources().getString(R.string.unit_m)+"\u00b3");
                    fieldUnitLabel.setText(getContext().getResources().getString(R.string.unit_m)+"\u00b3");
                }else{
                    unitLabel.setText(converter.getShortName(getContext()) + volumeUnit);
                    fieldUnitLabel.setText(converter.getShortName(getContext()) + volumeUnit);
                }
                // Collapses the type for the popover: 2 and 10 become 2, and any other type, for
                // example 3 or 1, becomes 3.
                int resultType = measurementType == 2
                        || measurementType == 10 ?
                        2 : 3;
                setMeasurementPopOverResult(resultType);

            }
            // Runs whenever lengthField changed, including when no model was updated, so popovers
            // move after every edit.
            PicturePopupLayerView picturePopupLayerView = (PicturePopupLayerView) popupLayer;
            picturePopupLayerView.positionPopovers(true, true);
        }
        super.onValueChanged(field, result);
    }

    @Override public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with removal on detach so the listener does not keep calling a
        // detached view.
        listener.addListener(this);
    }

    @Override public final void onDetachedFromWindow() {
        listener.removeListener(this);
        // unitLabel is made visible again on detach, before the base class tears down.
        unitLabel.setVisibility(View.VISIBLE);
        super.onDetachedFromWindow();
    }

    /**
     * After the base refresh, a stored result overrides the rect's length, type and manual flag.
     * Only a non-manual type 3 result in Taiwanese foot is redisplayed here, with the second
     * argument true; every other case leaves the field as the base refresh set it.
     */
    @Override
    public final void refreshFromResult(int resultIndex) {
        super.refreshFromResult(resultIndex);
        if (getSelectedWallRect() != null) {
            double measureLength = getSelectedWallRect().getMeasureLength1();
            int measurementType = getSelectedWallRect().getMeasurementType();
            boolean isManualEntry = getSelectedWallRect().getIsManualEntry();
            if(getSelectedWallRect().getResultMeasurement() != null){
                measurementType = getSelectedWallRect().getResultMeasurement().getResultType();
                isManualEntry = getSelectedWallRect().getResultMeasurement().isResultManual();
                measureLength = getSelectedWallRect().getResultMeasurement().getResultValue();
            }
            if(!isManualEntry && measurementType == 3){
                if(getContext().getString(listener.unit.stringResId).equals(getContext().getString(R.string.taiwanese_foot))){
                    lengthField.setValueInMMTaiwanese(measureLength,true);
                    return;
                }
            }
        }
    }

    /**
     * Switches to length mode: the popover result becomes 1, all three field flags are cleared,
     * and the rect selection is dropped so later handlers take the line branch.
     */
    @Override
    public void setSelectedWallLine(WallLineModel wallLineModel) {
        super.setSelectedWallLine(wallLineModel);
        setTitle(getResources().getString(R.string.distance));
        setMeasurementPopOverResult(1);
        lengthField.setAngleMeasurement(false);
        lengthField.setAreaMeasurement(false);
        lengthField.setVolumeMeasurement(false);
        titleLabel.setText(getResources().getString(R.string.length));
        this.wallLineModel = wallLineModel;
        this.wallRectModel =  null;
        if (getSelectedWallLine() != null) {
            // A null line shows 0 rather than keeping the previous value.
            lengthField.setValueInMM(getSelectedWallLine().getMeasureLength1());
        } else {
            lengthField.setValueInMM(0.0);
        }
        // Line state is refreshed before the unit labels, which always show the plain unit without
        // a suffix.
        refreshLineState();
        Converter converter = lengthField.getUnit();
        unitLabel.setText(converter.getShortName(getContext()));
        fieldUnitLabel.setText(converter.getShortName(getContext()));

    }

    /**
     * Switches to area or volume mode and drops the line selection. Without a result measurement,
     * the value defaults to 0 and the type to 2, so a rect shows as an area of 0. A null rect
     * shows 0, and the labels still follow type 2.
     */
    @Override
    public void setSelectedWallRect(WallRectModel wallRectModel) {
        super.setSelectedWallRect(wallRectModel);
        this.wallRectModel = wallRectModel;
        this.wallLineModel = null;
        setTitle(getResources().getString(R.string.area));
        double newTmp = 0;
        int measurementType = 2;
        if (getSelectedWallRect() != null) {
            boolean isManual = false;
            if (getSelectedWallRect().getResultMeasurement()!= null) {
                newTmp = getSelectedWallRect().getResultMeasurement().getResultValue();
                measurementType = getSelectedWallRect().getResultMeasurement().getResultType();
                isManual = getSelectedWallRect().getResultMeasurement().isResultManual();
            }
            titleLabel.setText(getResources().getString(measurementType == 2
                    || measurementType == 10
                    ? R.string.area : R.string.volume));

            lengthField.setAngleMeasurement(false);
            lengthField.setVolumeMeasurement(false);
            lengthField.setAreaMeasurement(false);
            // For Taiwanese volume the stored value is multiplied by 1000 in both branches, so 2.5
            // becomes 2500. A manual value is set directly, while a computed one goes through
            // formatLength and the same two-step parse used in onValueChanged.
            if(measurementType == 3 && getContext().getString(listener.unit.stringResId).equals(getContext().getString(R.string.taiwanese_foot))){
                lengthField.setVolumeMeasurement(true);
                if(isManual){
                    lengthField.setValueInMM(newTmp * 1000);
                }else{

                    String taiwaneseFoot = listener.formatLength(newTmp * 1000,null);
                    try {
                        lengthField.setValueInMMTaiwanese(Float.valueOf(taiwaneseFoot), false);
                    }catch (NumberFormatException e){
                        NumberFormat format = NumberFormat.getInstance(Locale.GERMAN);
                        try {
                            Number number = format.parse(taiwaneseFoot);
                            float f = number.floatValue();
                            lengthField.setValueInMMTaiwanese(f,false);
                        } catch (ParseException ex) {
                            Log.e("Menu Distance View "," Error in parsing string ", e);
                        }
                    }
                }
            }else {
                // Outside Taiwanese volume, the value is passed unscaled and only the area or
                // volume flag changes; any type other than 3 is shown as an area here.
                if (measurementType == 3) {
                    lengthField.setVolumeMeasurement(true);
                    lengthField.setAreaMeasurement(false);
                } else {
                    lengthField.setAreaMeasurement(true);
                    lengthField.setVolumeMeasurement(false);
                }
                lengthField.setValueInMM(newTmp);
            }

        } else {
            lengthField.setValueInMM(0.0);
        }
        // The same collapse as in onValueChanged: 2 and 10 become 2, everything else becomes 3.
        int resultType = measurementType == 2 || measurementType == 10 ?
                2 : 3;
        setMeasurementPopOverResult(resultType);

        // Rect state is refreshed before the labels; the label rules that follow match
        // onSettingsChanged, including the early returns for Taiwanese foot.
        refreshRectState();
        Converter converter = lengthField.getUnit();
        String volumeUnit = (measurementType == 2
                || measurementType == 10)
                ? "\u00b2" : "\u00b3";
        if(measurementType == 2 || measurementType == 10){
            if(getContext().getString(listener.unit.stringResId).equals(getContext().getString(R.string.taiwanese_foot))){
                unitLabel.setText("\u576a");
                fieldUnitLabel.setText("\u576a");
                return;
            }
        }
        if(measurementType == 3){
            if(getContext().getString(listener.unit.stringResId).equals(getContext().getString(R.string.taiwanese_foot))){
                unitLabel.setText(getContext().getResources().getString(R.string.unit_m)+"\u00b3");
                fieldUnitLabel.setText(getContext().getResources().getString(R.string.unit_m)+"\u00b3");
                return;
            }
        }
        unitLabel.setText(converter.getShortName(getContext()) + volumeUnit);
        fieldUnitLabel.setText(converter.getShortName(getContext()) + volumeUnit);

    }


}
