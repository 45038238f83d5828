/*
 * Shows the thermal measurement of the selected crosshair: a mode title, a large status icon and
 * value color, and six value rows with matching icons. updateMeasurements does all the rendering.
 * It is called from init when a crosshair is already selected, and from setSelectedCrossHair
 * whenever the selection changes. The measurement mode (0 surface temp, 1 thermal bridge, 2 dew
 * point, 3 user mode) decides which icons and rows are enabled. The measurement's color key
 * decides the tint of the status icon and the large value. While attached to a window, the view is
 * registered with NoteActionListener.
 */
package com.bosch.ptmt.thermal.ui.popover;

import app.settings.AppSettings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.bosch.ptmt.thermal.model.measurement.ThermoMeasurement;

public class MenuThermoMeasurementsView extends MenuItemView {
    public TextView largeItemValue;
    public TextView typeInfo;
    public ImageView warningIcon;
    public TextView itemValue1;
    public TextView itemValue2;
    public TextView itemValue3;
    public TextView itemValue4;
    public TextView itemValue5;
    public TextView itemValue6;
    public ImageView emissionDegreeIcon;
    public ImageView surfaceTempIcon;
    public ImageView ambientTempIcon;
    public ImageView humidityIcon;
    public ImageView dewPointIcon;
    public ImageView avgSurfaceTempIcon;

    public MenuThermoMeasurementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void init(Context context) {

        super.init(context);
        LayoutInflater.from(getContext()).inflate(R.layout.popover_menu_thermo_measurement_list, this);
        largeItemValue = findViewById(R.id.measurementLargeItemValue);
        typeInfo = findViewById(R.id.measurementTypeInfo);
        warningIcon = findViewById(R.id.measurementWaringIcon);
        itemValue1 = findViewById(R.id.measurementItem1Value);
        itemValue2 = findViewById(R.id.measurementItem2Value);
        itemValue3 = findViewById(R.id.measurementItem3Value);
        itemValue4 = findViewById(R.id.measurementItem4Value);
        itemValue5 = findViewById(R.id.measurementItem5Value);
        itemValue6 = findViewById(R.id.measurementItem6Value);
        emissionDegreeIcon = findViewById(R.id.emmissionDegreeIV);
        humidityIcon = findViewById(R.id.humidityIconIV);
        surfaceTempIcon = findViewById(R.id.surfaceTempIV);
        ambientTempIcon = findViewById(R.id.ambientTempIV);
        avgSurfaceTempIcon = findViewById(R.id.avgSurfaceTempIV);
        dewPointIcon = findViewById(R.id.dewPointIV);
        // When the view is inflated with a crosshair already selected, the display is filled right
        // away rather than waiting for the next selection.
        if (getSelectedCrossHair()!=null && getSelectedCrossHair().getThermoMeasurement()!=null)
            updateMeasurements(getSelectedCrossHair().getThermoMeasurement(),getSelectedCrossHair());
    }
    /**
     * Both call sites pass the crosshair's own measurement as thermoMeasurement. So the title,
     * which reads the crosshair's measurement, and the icons, which read the parameter, describe
     * the same data. A null measurement leaves every view unchanged.
     */
    public final void updateMeasurements(ThermoMeasurement thermoMeasurement,CrossHairModel crossHairModel) {
        if (thermoMeasurement!=null){
            // These are resource ids, turned into actual colors through ContextCompat each time
            // they are used.
            int unavailabeColor = R.color.tm_unused_grey;
            int modeNameId = R.string.measurement_mode_user_mode;
            ThermoMeasurement crossHairMeasurement = crossHairModel.getThermoMeasurement();
            if (crossHairMeasurement != null) {
                // Only modes 0 to 2 change the title. Mode 3, or any other value, keeps the
                // default user-mode string.
                switch (crossHairMeasurement.getMeasMode()) {
                    case 0/*SurfaceTemp*/:
                        modeNameId = R.string.surface_temp;
                        break;
                    case 1/*ThermalBridge*/:
                        modeNameId = R.string.measurement_mode_thermal_bridge;
                        break;
                    case 2/*DewPoint*/:
                        modeNameId = R.string.measurement_mode_dew_point;
                        break;
                }
            }
            typeInfo.setText(modeNameId);
            // The default color is set before the color-key switch, so a key ordinal outside 0 to
            // 3 still gets the default color. In that case the icon also stays the plain dew-point
            // icon.
            largeItemValue.setTextColor(ContextCompat.getColor(getContext(), R.color.tm_measurement_list_default));
            int resourceId = R.drawable.icon_dew_point_big;
            // The icon is picked by color key ordinal first and measurement mode second. For
            // example, ordinal 2 with mode 1 gives the orange thermal-leak icon and orange value
            // text, while ordinal 2 with mode 0 gives the surface-temperature icon, which is the
            // same for every color key.
            switch (thermoMeasurement.colorKeyForMeasurement().ordinal()) {
                case 0:
                    // Ordinal 0 has no default branch, so a mode outside 0 to 3 keeps the plain
                    // dew-point icon. Ordinals 1 to 3 fall back to a tinted dew-point icon
                    // instead.
                    switch (thermoMeasurement.getMeasMode()) {
                        case 0/*SurfaceTemp*/:
                            resourceId = R.drawable.icon_surfaceir_temp_big;
                            break;
                        case 1/*ThermalBridge*/:
                            resourceId = R.drawable.icon_thermal_leak_big;
                            break;
                        case 2/*DewPoint*/:
                            resourceId = R.drawable.icon_dew_point_delta_big;
                            break;
                        case 3/*UserMode*/:
                            resourceId = R.drawable.icon_surfaceir_temp_big;
                            break;
                    }
                    // This repeats the default color set above, so ordinal 0 looks the same as an
                    // unknown ordinal.
                    largeItemValue.setTextColor(ContextCompat.getColor(getContext(), R.color.tm_measurement_list_default));
                    break;
                case 1:
                    switch (thermoMeasurement.getMeasMode()) {
                        case 0/*SurfaceTemp*/:
                            resourceId = R.drawable.icon_surfaceir_temp_big;
                            break;
                        case 1/*ThermalBridge*/:
                            resourceId = R.drawable.icon_thermal_leak_green_big;
                            break;
                        case 2/*DewPoint*/:
                            resourceId = R.drawable.icon_dew_point_delta_green_big;
                            break;
                        default:
                            resourceId = R.drawable.icon_dew_point_green_big;
                            break;
                    }
                    largeItemValue.setTextColor(ContextCompat.getColor(getContext(), R.color.tm_measurement_list_green));
                    break;
                case 2:
                    switch (thermoMeasurement.getMeasMode()) {
                        case 0/*SurfaceTemp*/:
                            resourceId = R.drawable.icon_surfaceir_temp_big;
                            break;
                        case 1/*ThermalBridge*/:
                            resourceId = R.drawable.icon_thermal_leak_orange_big;
                            break;
                        case 2/*DewPoint*/:
                            resourceId = R.drawable.icon_dew_point_delta_orange_big;
                            break;
                        default:
                            resourceId = R.drawable.icon_dew_point_orange_big;
                            break;
                    }
                    largeItemValue.setTextColor(ContextCompat.getColor(getContext(), R.color.tm_measurement_list_orange));
                    break;
                case 3:
                    switch (thermoMeasurement.getMeasMode()) {
                        case 0/*SurfaceTemp*/:
                            resourceId = R.drawable.icon_surfaceir_temp_big;
                            break;
                        case 1/*ThermalBridge*/:
                            resourceId = R.drawable.icon_thermal_leak_red_big;
                            break;
                        case 2/*DewPoint*/:
                            resourceId = R.drawable.icon_dew_point_delta_red_big;
                            break;
                        default:
                            resourceId = R.drawable.icon_dew_point_red_big;
                            break;
                    }
                    largeItemValue.setTextColor(ContextCompat.getColor(getContext(), R.color.tm_measurement_list_red));
                    break;

            }

            // The icon is set as the background rather than the image content.
            warningIcon.setBackgroundResource(resourceId);
            // Each of the four modes sets the enabled state of all six icons and all six rows,
            // plus the text color of every row, so nothing carries over from the previous mode.
            // Text is written only to unavailable rows, as the underscore placeholder; the text of
            // enabled rows is left as it is. A mode outside 0 to 3 changes none of this.
            switch (thermoMeasurement.getMeasMode()){
                // Surface temperature uses only row 1 and the emission icon. Rows 2 to 6 are
                // greyed out with placeholders.
                case 0/*SurfaceTemp*/:
                    emissionDegreeIcon.setEnabled(true);
                    humidityIcon.setEnabled(false);
                    surfaceTempIcon.setEnabled(false);
                    ambientTempIcon.setEnabled(false);
                    avgSurfaceTempIcon.setEnabled(false);
                    dewPointIcon.setEnabled(false);
                    itemValue2.setText(getResources().getString(R.string.underscore_placeholder));
                    itemValue3.setText(getResources().getString(R.string.underscore_placeholder));
                    itemValue4.setText(getResources().getString(R.string.underscore_placeholder));
                    itemValue5.setText(getResources().getString(R.string.underscore_placeholder));
                    itemValue6.setText(getResources().getString(R.string.underscore_placeholder));

                    itemValue1.setEnabled(true);
                    itemValue2.setEnabled(false);
                    itemValue3.setEnabled(false);
                    itemValue4.setEnabled(false);
                    itemValue5.setEnabled(false);
                    itemValue6.setEnabled(false);

                    itemValue2.setTextColor(ContextCompat.getColor(getContext(), unavailabeColor));
                    itemValue3.setTextColor(ContextCompat.getColor(getContext(), unavailabeColor));
                    itemValue4.setTextColor(ContextCompat.getColor(getContext(), unavailabeColor));
                    itemValue5.setTextColor(ContextCompat.getColor(getContext(), unavailabeColor));
                    itemValue6.setTextColor(ContextCompat.getColor(getContext(), unavailabeColor));

                    itemValue1.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    break;
                // Thermal bridge adds the surface and ambient temperature icons and rows 3 and 4.
                // Rows 2, 5 and 6 stay as placeholders.
                case 1/*ThermalBridge*/:
                    humidityIcon.setEnabled(false);
                    avgSurfaceTempIcon.setEnabled(false);
                    dewPointIcon.setEnabled(false);
                    emissionDegreeIcon.setEnabled(true);
                    surfaceTempIcon.setEnabled(true);
                    ambientTempIcon.setEnabled(true);
                    itemValue2.setText(getResources().getString(R.string.underscore_placeholder));
                    itemValue5.setText(getResources().getString(R.string.underscore_placeholder));
                    itemValue6.setText(getResources().getString(R.string.underscore_placeholder));
                    itemValue2.setEnabled(false);
                    itemValue5.setEnabled(false);
                    itemValue6.setEnabled(false);
                    itemValue1.setEnabled(true);
                    itemValue3.setEnabled(true);
                    itemValue4.setEnabled(true);

                    itemValue2.setTextColor(ContextCompat.getColor(getContext(), unavailabeColor));
                    itemValue5.setTextColor(ContextCompat.getColor(getContext(), unavailabeColor));
                    itemValue6.setTextColor(ContextCompat.getColor(getContext(), unavailabeColor));

                    itemValue1.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    itemValue3.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    itemValue4.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    break;
                // Dew point enables every icon except average surface temperature and every row
                // except row 5, which stays a placeholder.
                case 2/*DewPoint*/:
                    emissionDegreeIcon.setEnabled(true);
                    surfaceTempIcon.setEnabled(true);
                    ambientTempIcon.setEnabled(true);
                    avgSurfaceTempIcon.setEnabled(false);
                    dewPointIcon.setEnabled(true);
                    itemValue5.setEnabled(false);
                    itemValue5.setText(getResources().getString(R.string.underscore_placeholder));
                    itemValue5.setTextColor(ContextCompat.getColor(getContext(), unavailabeColor));
                    itemValue1.setEnabled(true);
                    itemValue3.setEnabled(true);
                    itemValue4.setEnabled(true);
                    humidityIcon.setEnabled(true);
                    itemValue2.setEnabled(true);
                    itemValue6.setEnabled(true);
                    itemValue1.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    itemValue3.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    itemValue4.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    itemValue2.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    itemValue6.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

                    break;
                // User mode enables all six icons and rows in black. No placeholder text is
                // written here.
                case 3/*UserMode*/:
                    emissionDegreeIcon.setEnabled(true);
                    surfaceTempIcon.setEnabled(true);
                    ambientTempIcon.setEnabled(true);
                    dewPointIcon.setEnabled(true);
                    humidityIcon.setEnabled(true);
                    avgSurfaceTempIcon.setEnabled(true);
                    itemValue1.setEnabled(true);
                    itemValue2.setEnabled(true);
                    itemValue3.setEnabled(true);
                    itemValue4.setEnabled(true);
                    itemValue5.setEnabled(true);
                    itemValue6.setEnabled(true);

                    itemValue1.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    itemValue2.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    itemValue3.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    itemValue4.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    itemValue5.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    itemValue6.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    break;
            }
        }

    }


    /**
     * Settings changes have no effect on this view.
     */
    @Override
    public final void onSettingsChanged(AppSettings settings) {

    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to being attached: it happens after the superclass attaches, and is
        // undone before the superclass detaches.
        NoteActionListener.register(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        NoteActionListener.unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void setSelectedCrossHair(CrossHairModel selectedCrossHair) {
        super.setSelectedCrossHair(selectedCrossHair);
        // The crosshair must not be null: it is used without a check here, unlike in init.
        if (selectedCrossHair.getThermoMeasurement()!=null)
            updateMeasurements(selectedCrossHair.getThermoMeasurement(),selectedCrossHair);
    }


}
