/*
 * Performs one of several ThermoActivity screen updates, selected by the action code fixed at
 * construction; every branch touches views, so it must run on the main thread. Actions 0 and
 * default reselect activity.selectedCrossHair, 1 sets the move hint, 2 enters crosshair placement,
 * and 4 refreshes undo and redo from the static ThermoActivity.thermoModel. Action 3 reads the
 * selected crosshair's measurement, places the scale marker, and splits that mode's readings into
 * two key-value lists. It then fills the title, emissivity, reflected temperature and GIS photo
 * views, opens a transparent bottom dialog and sets activity.bottomSheet to state 4.
 */
package app.listeners;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.KeyValueAdapter;
import app.settings.AppSettings;
import app.dialog.SignatureVerifier;
import app.thermal.ToolMode;
import app.ui2.ImportHelper;
import app.ui2.ModelActionListener;
import app.ui2.SwitchClickListener;
import app.ui2.ThermalUtils;
import app.ui2.UndoManager;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.bosch.ptmt.thermal.model.measurement.ThermoMeasurement;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;
import com.bosch.ptmt.thermal.ui.view.ThermoDrawView;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class ThermoActionRunnable implements Runnable {
    /**
     * Selects the branch in run; values other than 0 to 4 all take the default branch.
     */
    public final int action;
    public final ThermoActivity activity;

    public ThermoActionRunnable(ThermoActivity activity, int actionType) {
        this.action = actionType;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Assigned only in action 3, from activity.rootView; every findViewById there searches
        // that hierarchy and returns null for an id it does not contain.
        View view;
        ThermoActivity activity = this.activity;
        switch (action) {
            case 0:
                // Reselects activity.selectedCrossHair and clears redoingNote. The default case
                // reselects too but leaves redoingNote as it is.
                activity.drawView2.setSelectedCrossHair(activity.selectedCrossHair, false);
                activity.redoingNote = false;
                return;
            case 1:
                activity.toolBarText.setText(activity.getResources().getString(R.string.move_toast_message));
                // break and return end run the same way here, since nothing follows the switch.
                break;
            case 2:
                // The old selection is cleared and the view repainted before the placement flags
                // are set, so no crosshair stays highlighted while a new one is added.
                activity.drawView2.deselectCrossHair();
                activity.drawView2.invalidate();
                // Enters crosshair placement. Every flag is set before initTouchHandlers and
                // addCrossHairAtCenter, which run last.
                activity.drawView2.setNewCrosshairAtCenter(true);
                activity.actionMode = ToolMode.CrossHair;
                activity.spotPending = true;
                // measuringFlag is a static field of ThermoActivity, so it is not tied to this
                // activity instance.
                ThermoActivity.measuringFlag = true;
                activity.crossHairEditing = true;
                activity.drawView2.initTouchHandlers();
                // Visibility 4 is View.INVISIBLE and 0 is View.VISIBLE: the bottom menu and thermo
                // bottom layout disappear but keep their space, and the message layout appears
                // during placement.
                activity.bottomMenuContainer.setVisibility(4);
                activity.messageLayout.setVisibility(0);
                activity.thermoBottomLayout.setVisibility(4);
                activity.updateSaveButton();
                activity.addCrossHairAtCenter();
                return;
            case 3:
                // The layout is made visible first; the details below are filled only when a
                // selected crosshair has a measurement.
                activity.bottomSheetLayout.setVisibility(0);

                // Unit selector passed as the second argument of formatTemperature for
                // temperatures. It stays 2 only when appSettings.useFahrenheit is set and the
                // default locale language is not "ja"; either check on its own sets it to 1.
                // Humidity uses 3, and emissivity and fRsi use 4, regardless of this setting.
                int i = 2;
                // With no draw view, no selected crosshair or no measurement, the whole detail
                // fill is skipped, but the code after this block still dismisses progress and
                // opens the delete dialog.
                if (activity.drawView2 != null &&
                        activity.drawView2.getSelectedCrossHair() != null &&
                        activity.drawView2.getSelectedCrossHair().getThermoMeasurement() != null) {
                    ThermoMeasurement measurement = activity.drawView2.getSelectedCrossHair().getThermoMeasurement();
                    // Screen width from ThermalUtils, the basis of the marker track width below.
                    int width = ThermalUtils.getScreenWidth(activity);
                    if (measurement != null) {
                        view = activity.rootView;
                        ThermoMeasurement thermoMeasurement = activity.drawView2.getSelectedCrossHair().getThermoMeasurement();
                        CrossHairModel selectedCorsshair = activity.drawView2.getSelectedCrossHair();
                        AppSettings appSettings = activity.appSettings;
                        RecyclerView recyclerView = activity.detailsList;
                        ThermoDrawView drawView = activity.drawView2;
                        ImageView imageView = activity.gisImage;
                        View gradientProgressBar = activity.gradientProgressBar;
                        // Read before the detail fill; a null path hides the GIS photo views at
                        // the end of this block.
                        String pathToGisPhoto = drawView.getSelectedCrossHair().getPathToGISPicture();
                        if (thermoMeasurement != null) {

                            if (!appSettings.useFahrenheit) {
                                i = 1;
                            }
                            if (Locale.getDefault().getLanguage().equals("ja")) {
                                i = 1;
                            }
                            TextView bottomSheetTittle = view.findViewById(R.id.bottom_sheet_title);
                            TextView textViewEmission = view.findViewById(R.id.txt_emissivity);
                            TextView textViewReflectedTemp = view.findViewById(R.id.txt_reflected_temp);
                            View dividers = view.findViewById(R.id.divider_1);
                            // Stored in the static ImportHelper.titleView, replaced on every run
                            // of this action and later given the main temperature.
                            ImportHelper.titleView = view.findViewById(R.id.temp_value);
                            View gis_pic = view.findViewById(R.id.gis_picture);
                            View divider = view.findViewById(R.id.divider_2);
                            TextView textViewEmissionValue = view.findViewById(R.id.emissivity_value);
                            TextView textViewReflectedValue = view.findViewById(R.id.reflected_temp_value);
                            ThermoMeasurement thermoMeasurement1 = selectedCorsshair.getThermoMeasurement();
                            RecyclerView tempRecyclerView = view.findViewById(R.id.temp_recyclerView);
                            // Track width: the screen width minus toPixelsFloat(40) rounded,
                            // reused as the right-hand limit for the marker.
                            int phoneWidth = width - Math.round(ThermalUtils.toPixelsFloat(40, activity));
                            int position = Math.round(thermoMeasurement1.getScaleValue());
                            // phoneWidth / 100 is integer division, so the step per scale unit is
                            // truncated before multiplying. Example: if width is 1080 and
                            // toPixelsFloat(40) rounds to 120, phoneWidth is 960 and the step is
                            // 9; a scale value of 50.4 rounds to 50, giving 450.
                            int moveImagePosition = position * ((phoneWidth / 100));
                            ConstraintLayout tempContainer = view.findViewById(R.id.tempContainer);
                            LinkedHashMap<String, String> detailsOutput = new LinkedHashMap<>();
                            LinkedHashMap<String, String> rightOutput = new LinkedHashMap<>();
                            View recyclerViewDivider = view.findViewById(R.id.divider_recyclerView);

                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                                    tempContainer.getLayoutParams();
                            // -1 is ConstraintLayout.LayoutParams.UNSET, which drops the
                            // bottom-to-bottom constraint before the left margin is recomputed.
                            layoutParams.bottomToBottom = -1;
                            // The marker is shifted left by toPixelsFloat(20) rounded; with that
                            // at 60, the example gives 450 − 60 = 390.
                            layoutParams.leftMargin = moveImagePosition - Math.round(ThermalUtils.toPixelsFloat(20, activity));

                            // Clamped into the track: a negative margin becomes 0, and one at or
                            // past phoneWidth becomes phoneWidth minus toPixelsFloat(40). In the
                            // example, a scale value of 120 gives 1080 − 60 = 1020, which is at
                            // least 960, so the margin becomes 960 − 120 = 840.
                            if (layoutParams.leftMargin <= 0) {
                                layoutParams.leftMargin = 0;
                            }
                            if (layoutParams.leftMargin >= phoneWidth) {
                                layoutParams.leftMargin = phoneWidth - Math.round(ThermalUtils.toPixelsFloat(40, activity));
                            }

                            // The edited params object is set back so the view requests a new
                            // layout with the new margin.
                            tempContainer.setLayoutParams(layoutParams);

                            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                            // Logs the device name under the tag gisName; the "" + prefix turns a
                            // null name into the text null.
                            Log.d("gisName", "" + thermoMeasurement1.getGisDeviceName());
                            int redTempColor = ContextCompat.getColor(activity, R.color.tempScale_red);
                            int yellowTempColor = ContextCompat.getColor(activity, R.color.tempScale_yellow);
                            int greenTempColor = ContextCompat.getColor(activity, R.color.tempScale_green);
                            int[] array;
                            // Five stops (red, yellow, green, yellow, red) unless the device name
                            // passes isGis1000C2Device or the mode is 2; in those cases three
                            // stops (red, yellow, green). The result backs gd, which modes 1, 2
                            // and 5 use.
                            if (!ThermalUtils.isGis1000C2Device(thermoMeasurement1.getGisDeviceName()) &&
                                    thermoMeasurement1.getMeasMode() != 2) {
                                array = new int[]{
                                        ContextCompat.getColor(activity, R.color.tempScale_red),
                                        ContextCompat.getColor(activity, R.color.tempScale_yellow),
                                        ContextCompat.getColor(activity, R.color.tempScale_green),
                                        ContextCompat.getColor(activity, R.color.tempScale_yellow),
                                        ContextCompat.getColor(activity, R.color.tempScale_red)
                                };
                            } else {
                                array = new int[]{redTempColor, yellowTempColor, greenTempColor};
                            }


                            // Six colors from reddish to dark blue; with RIGHT_LEFT orientation
                            // the first color lands at the right end. This backs gdRightBottom,
                            // which modes 0, 3 and every unlisted mode use.
                            int[] headerStartColor = {
                                    ContextCompat.getColor(activity, R.color.tempScale_reddish),
                                    ContextCompat.getColor(activity, R.color.tempScale_orange),
                                    ContextCompat.getColor(activity, R.color.tempScale_yellowish),
                                    ContextCompat.getColor(activity, R.color.tempScale_greenish),
                                    ContextCompat.getColor(activity, R.color.tempScale_light_blue),
                                    ContextCompat.getColor(activity, R.color.tempScale_dark_blue)
                            };
                            GradientDrawable gd = new GradientDrawable(
                                    GradientDrawable.Orientation.LEFT_RIGHT, array);
                            GradientDrawable gdRightBottom = new GradientDrawable(
                                    GradientDrawable.Orientation.RIGHT_LEFT, headerStartColor);
                            int tittleOfBottomSheetMeasurementMode;

                            // Chooses the sheet title and the scale background per mode. Modes 1
                            // and 5 share the thermal bridge title, and mode 4 and any value not
                            // listed fall to the contact temperature title. The list divider is
                            // hidden only for mode 0 and the fallback.
                            switch (thermoMeasurement1.getMeasMode()) {
                                case 0:
                                    tittleOfBottomSheetMeasurementMode = R.string.surface_temp;
                                    gradientProgressBar.setBackgroundDrawable(gdRightBottom);
                                    recyclerViewDivider.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    tittleOfBottomSheetMeasurementMode = R.string.measurement_mode_thermal_bridge;
                                    gradientProgressBar.setBackgroundDrawable(gd);
                                    recyclerViewDivider.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    tittleOfBottomSheetMeasurementMode = R.string.measurement_mode_dew_point;
                                    gradientProgressBar.setBackgroundDrawable(gd);
                                    recyclerViewDivider.setVisibility(View.VISIBLE);
                                    break;
                                case 3:
                                    tittleOfBottomSheetMeasurementMode = R.string.measurement_mode_user_mode;
                                    gradientProgressBar.setBackgroundDrawable(gdRightBottom);
                                    recyclerViewDivider.setVisibility(View.VISIBLE);
                                    break;
                                case 5:
                                    tittleOfBottomSheetMeasurementMode = R.string.measurement_mode_thermal_bridge;
                                    gradientProgressBar.setBackgroundDrawable(gd);
                                    recyclerViewDivider.setVisibility(View.VISIBLE);

                                    break;
                                default:
                                    tittleOfBottomSheetMeasurementMode = R.string.contact_temperature_mode;
                                    gradientProgressBar.setBackgroundDrawable(gdRightBottom);
                                    recyclerViewDivider.setVisibility(View.GONE);
                            }
                            int MeasurementMode = thermoMeasurement1.getMeasMode();
                            Map<String, String> outputLinkedHashMap = new LinkedHashMap<>();
                            // Collects the readings to list, in display order; LinkedHashMap keeps
                            // insertion order, which decides which entries go left and which go
                            // right below. A value flagged manual is left out, and modes outside
                            // 0, 1, 2, 3 and 5 add nothing.
                            switch (MeasurementMode) {
                                case 0:
                                    if (!thermoMeasurement1.isTempKManual()) {
                                        outputLinkedHashMap.put(activity.getResources().getString(R.string.contact_temp_text),
                                                String.valueOf(AppSettings.formatTemperature(thermoMeasurement1.getTempK(), i, activity, false, false)));
                                    }
                                    break;
                                case 1:
                                case 5:
                                    outputLinkedHashMap.put(activity.getResources().getString(R.string.ambient_temp_text),
                                            String.valueOf(AppSettings.formatTemperature(thermoMeasurement1.getTempAmb(), i, activity, false, false)));

                                    // Outside temperature and the fRsi line are added only for
                                    // devices passing isGis1000C2Device, and only when the value
                                    // is not null.
                                    if (thermoMeasurement1.getOutsideAmbientTemp() != null &&
                                            ThermalUtils.isGis1000C2Device(thermoMeasurement1.getGisDeviceName())) {
                                        outputLinkedHashMap.put(activity.getResources().getString(R.string.outside_temp),
                                                String.valueOf(AppSettings.formatTemperature(thermoMeasurement1.getOutsideAmbientTemp(), i, activity, false, false)));
                                    }

                                    if (thermoMeasurement1.getThermalLeakFrsiValue() != null &&
                                            ThermalUtils.isGis1000C2Device(thermoMeasurement1.getGisDeviceName())) {
                                            // Written as "> value (± tolerance)", with both parts
                                            // formatted using selector 4 and a final argument of
                                            // true, unlike the temperature lines.
                                            outputLinkedHashMap.put(activity.getResources().getString(R.string.fRsi_text),
                                                    "> " + AppSettings.formatTemperature(thermoMeasurement1.getThermalLeakFrsiValue(),
                                                    4, activity, false, true) + " (± " +
                                                    AppSettings.formatTemperature(thermoMeasurement1.getThermalLeakFrsiTolerance(),
                                                    4, activity, false, true) + ")");
                                    }


                                    if (!thermoMeasurement1.isTempKManual()) {
                                        outputLinkedHashMap.put(activity.getResources().getString(R.string.contact_temp_text),
                                                String.valueOf(AppSettings.formatTemperature(thermoMeasurement1.getTempK(), i, activity, false, false)));
                                    }
                                    break;
                                case 2:
                                    // Humidity also goes through formatTemperature, with selector
                                    // 3 instead of the unit selector i.
                                    outputLinkedHashMap.put(activity.getResources().getString(R.string.humidity_text),
                                            String.valueOf(AppSettings.formatTemperature(thermoMeasurement1.getHumidity(), 3, activity, false, false)));

                                    outputLinkedHashMap.put(activity.getResources().getString(R.string.ambient_temp_text),
                                            String.valueOf(AppSettings.formatTemperature(thermoMeasurement1.getTempAmb(), i, activity, false, false)));


                                    outputLinkedHashMap.put(activity.getResources().getString( R.string.measurement_mode_dew_point),
                                            String.valueOf(AppSettings.formatTemperature(thermoMeasurement1.getTempDewPoint(), i, activity, false, false)));


                                    if (!thermoMeasurement1.isTempKManual()) {
                                        outputLinkedHashMap.put(activity.getResources().getString(R.string.contact_temp_text),
                                                String.valueOf(AppSettings.formatTemperature(thermoMeasurement1.getTempK(), i, activity, false, false)));
                                    }


                                    break;
                                case 3:
                                    if (!thermoMeasurement1.isTempAmbManual()) {
                                        outputLinkedHashMap.put(activity.getResources().getString( R.string.ambient_temp_text),
                                                String.valueOf(AppSettings.formatTemperature(thermoMeasurement1.getTempAmb(), i, activity, false, false)));
                                    }
                                    if (!thermoMeasurement1.isHumidityManual()) {
                                        outputLinkedHashMap.put( activity.getResources().getString(R.string.humidity_text),
                                                String.valueOf(AppSettings.formatTemperature(thermoMeasurement1.getHumidity(), 3, activity, false, false)));
                                    }
                                    if (!thermoMeasurement1.isTempDewPointManual()) {
                                        outputLinkedHashMap.put(activity.getResources().getString(R.string.measurement_mode_dew_point),
                                                String.valueOf(AppSettings.formatTemperature(thermoMeasurement1.getTempDewPoint(), i, activity, false, false)));
                                    }
                                    if (!thermoMeasurement1.isTempIRAvgManual()) {
                                        outputLinkedHashMap.put(activity.getResources().getString(R.string.average_temp_text),
                                                String.valueOf(AppSettings.formatTemperature(thermoMeasurement1.getTempIRAvg(), i, activity, false, false)));
                                    }
                                    if (!thermoMeasurement1.isTempKManual()) {
                                        outputLinkedHashMap.put(activity.getResources().getString(R.string.contact_temp_text), String.valueOf(AppSettings.formatTemperature(thermoMeasurement1.getTempK(), i, activity, false, false)));
                                    }
                                    break;
                            }

                            // An empty map is replaced by null so the split below is skipped; both
                            // adapters then receive empty maps.
                            if (outputLinkedHashMap.isEmpty()) {
                                outputLinkedHashMap = null;
                            }

                            if (outputLinkedHashMap != null) {
                                // The first two entries go to detailsOutput and the rest to
                                // rightOutput. Example: mode 3 with no manual flags yields
                                // ambient, humidity, dew point, average and contact; ambient and
                                // humidity go left, and the other three go right.
                                int outputLinkedHashMapIndex = 0;
                                for (Map.Entry<String, String> entry : outputLinkedHashMap.entrySet()) {
                                    if (outputLinkedHashMapIndex < outputLinkedHashMap.size() && outputLinkedHashMapIndex < 2) {
                                        detailsOutput.put(entry.getKey(), entry.getValue());
                                    } else {
                                        rightOutput.put(entry.getKey(), entry.getValue());
                                    }
                                    outputLinkedHashMapIndex++;
                                }
                            }

                            // activity.detailsList shows the first two readings and
                            // temp_recyclerView shows the rest; each gets a fresh adapter and
                            // layout manager on every run.
                            KeyValueAdapter adapter = new KeyValueAdapter(detailsOutput);
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                            recyclerView.setAdapter(adapter);

                            KeyValueAdapter rightAdapter = new KeyValueAdapter(rightOutput);
                            tempRecyclerView.setHasFixedSize(true);
                            tempRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                            tempRecyclerView.setAdapter(rightAdapter);


                            bottomSheetTittle.setText(tittleOfBottomSheetMeasurementMode);
                            // The contact temperature title shows getTempK as the main value;
                            // every other mode shows getTempIR.
                            if (tittleOfBottomSheetMeasurementMode == R.string.contact_temperature_mode) {
                                ImportHelper.titleView.setText(String.valueOf(AppSettings.formatTemperature(
                                        thermoMeasurement.getTempK(), i, activity, false, false)));
                            } else {
                                ImportHelper.titleView.setText(String.valueOf(AppSettings.formatTemperature(
                                        thermoMeasurement.getTempIR(), i, activity, false, false)));

                            }
                            // The emissivity label and value are hidden in contact temperature
                            // mode. Reflected temperature is shown only for devices passing
                            // isGis1000C2Device and, among those, only outside contact temperature
                            // mode.
                            textViewEmission.setVisibility(tittleOfBottomSheetMeasurementMode == R.string.contact_temperature_mode ? View.GONE : View.VISIBLE);
                            textViewEmission.setText(activity.getResources().getString(R.string.emissivity) + ":");
                            textViewReflectedTemp.setText(activity.getResources().getString(R.string.reflected_temp) + ":");

                            textViewEmissionValue.setVisibility(tittleOfBottomSheetMeasurementMode == R.string.contact_temperature_mode ? View.GONE : View.VISIBLE);

                            textViewReflectedTemp.setVisibility(ThermalUtils.isGis1000C2Device(thermoMeasurement.getGisDeviceName()) ?
                                    (tittleOfBottomSheetMeasurementMode == R.string.contact_temperature_mode ? View.GONE : View.VISIBLE) : View.GONE);
                            textViewReflectedValue.setVisibility(ThermalUtils.isGis1000C2Device(thermoMeasurement.getGisDeviceName()) ?
                                    (tittleOfBottomSheetMeasurementMode == R.string.contact_temperature_mode ? View.GONE : View.VISIBLE) : View.GONE);
                            // True only when all five manual flags are set, which in mode 3 means
                            // no reading was listed.
                            boolean manualCheck = thermoMeasurement.isHumidityManual() && thermoMeasurement.isTempKManual() && thermoMeasurement.isTempIRAvgManual() &&
                                    thermoMeasurement.isTempDewPointManual() && thermoMeasurement.isTempAmbManual();
                            // divider_1 is hidden for the contact temperature title, for surface
                            // mode with a manual contact temperature, and for user mode with every
                            // value manual. Checked mode by mode, these are exactly the cases
                            // where no readings were collected above.
                            dividers.setVisibility((tittleOfBottomSheetMeasurementMode == R.string.contact_temperature_mode ||
                                    ((tittleOfBottomSheetMeasurementMode == R.string.surface_temp && thermoMeasurement.isTempKManual()) ||
                                            (tittleOfBottomSheetMeasurementMode == R.string.measurement_mode_user_mode && manualCheck)) ? View.GONE : View.VISIBLE));
                            // Emissivity uses selector 4 and is written even when its views are
                            // hidden.
                            textViewEmissionValue.setText(String.valueOf(AppSettings.formatTemperature(
                                    thermoMeasurement.getEmissionDegree(), 4, activity, false, false)));

                            // A null reflected temperature leaves the value view's existing text
                            // in place.
                            if (thermoMeasurement.getReflectedTemp() != null) {
                                textViewReflectedValue.setText(String.valueOf(AppSettings.formatTemperature(thermoMeasurement.getReflectedTemp(), i, activity, false, false)));
                            }

                            // With a GIS photo path, the image, its label and its divider are
                            // shown, the crosshair displays into the image, and a click runs
                            // ModelActionListener action 1 for that path. Without a path, the
                            // image and label are removed from layout, while the divider only
                            // turns INVISIBLE and keeps its space.
                            if (pathToGisPhoto != null) {
                                imageView.setVisibility(View.VISIBLE);
                                gis_pic.setVisibility(View.VISIBLE);
                                divider.setVisibility(View.VISIBLE);
                                drawView.getSelectedCrossHair().displayImage(imageView);
                                imageView.setOnClickListener(new ModelActionListener(1, activity, pathToGisPhoto));
                            } else {
                                imageView.setVisibility(View.GONE);
                                gis_pic.setVisibility(View.GONE);
                                divider.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                // Reached whether or not details were filled: the progress indicator is dismissed,
                // and the delete dialog is then built and shown.
                activity.dismissProgress();
                Dialog openBottomSheet = new Dialog(activity);
                openBottomSheet.setContentView(R.layout.bottom_sheet_delete);
                ConstraintLayout cl = openBottomSheet.findViewById(R.id.cl_delete);
                // Tapping the delete row runs SwitchClickListener action 0.
                cl.setOnClickListener(new SwitchClickListener(activity, 0));
                openBottomSheet.getWindow().setGravity(Gravity.BOTTOM);
                // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach the activity
                // behind it. Zero dim and a transparent background keep the activity visible, and
                // the dialog cannot be cancelled by back or by touching outside.
                openBottomSheet.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                openBottomSheet.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                openBottomSheet.getWindow().setDimAmount(0.0f);
                openBottomSheet.setCancelable(false);
                openBottomSheet.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // These attributes are applied only after show(), so the final size is full width
                // with wrap-content height, replacing the MATCH_PARENT height set just above.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(openBottomSheet.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                openBottomSheet.setCanceledOnTouchOutside(false);
                openBottomSheet.show();
                openBottomSheet.getWindow().setAttributes(lp);
                // Kept in activity.progressDialog, so the activity holds the reference to this
                // dialog after run returns.
                activity.progressDialog = openBottomSheet;
                activity.fadingEdgeLayout = activity.findViewById(R.id.fading_edge_layout);
                // The first edge's fading is turned off and the other three are turned on, with
                // sizes given in the same edge order as the flags.
                activity.fadingEdgeLayout.setFadeEdges(false, true, true, true);
                activity.fadingEdgeLayout.setFadeSizes(0, 80, 2000, 80);

                // The activity's bottom sheet is set to state 4 only after the dialog is on
                // screen.
                activity.bottomSheet.setState(4);
                return;
            case 4:
                // Undo state comes from the static ThermoActivity.thermoModel, not from a field of
                // this activity instance.
                UndoManager undoManager = ThermoActivity.thermoModel.getUndoManager();
                // Each button's enabled state follows canUndo and canRedo; the SignatureVerifier
                // calls that follow receive the same two image views and the same model.
                activity.undoImage.setEnabled(undoManager.canUndo());
                activity.redoImage.setEnabled(undoManager.canRedo());

                SignatureVerifier.enableIfCanRedo(activity.undoImage, ThermoActivity.thermoModel);
                SignatureVerifier.enableIfCanUndo(activity.redoImage, ThermoActivity.thermoModel);
                // The draw view is repainted only while backPressed is false, so no redraw is
                // requested once the back press has been recorded.
                if (!activity.backPressed) {
                    activity.drawView2.invalidate();
                }
                return;
            default:

                // Combines the reselection of action 0 with the move hint of action 1.
                activity.drawView2.setSelectedCrossHair(activity.selectedCrossHair, false);
                activity.toolBarText.setText(activity.getResources().getString(R.string.move_toast_message));

                return;
        }
    }
}
