/*
 * Lets the user pick the options for an export and writes them back to the shared export settings.
 * onCreate chooses a layout from the export kind flags in the intent and hides the rows that kind
 * does not offer. It then fills the unit spinner and the decimal spinner from the saved settings.
 * onResume loads the settings again, including the checkboxes, because it runs after onCreate.
 * onItemSelected rebuilds the decimal list whenever the unit changes. onClick copies every control
 * back into the one cached ExportSettings object and saves it only when Export is pressed; Cancel
 * just closes the screen.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.settings.ExportSettings;
import app.thermal.LengthUnit;
import app.thermal.settings.ThermalSettings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The DialogInterface methods let this activity be handled like a dialog: dismiss closes the
 * screen and cancel does nothing.
 */
public class ExportActivity extends AbstractBaseActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, DialogInterface {

    /**
     * Lists every LengthUnit; the selected unit sets how many entries the decimal spinner has.
     */
    public Spinner unitSpinner;
    /**
     * Its entries are built by createDecimalAdapter, so the selected position equals the number of
     * decimal places.
     */
    public Spinner decimalSpinner;
    public ArrayAdapter<LengthUnit> unitAdapter;
    public TableRow wallsRow;
    public TableRow wallViewRow;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // At most one export kind applies: the if/else chain below takes the first flag that is
        // true, in the order wall, picture, thermo.
        boolean isWallExport = getIntent().getBooleanExtra(
                "IS_WALL_EXPORT", false);
        boolean isPictureExport = getIntent().getBooleanExtra(
                "IS_PICTURE_EXPORT", false);
        boolean isThermoExport = getIntent().getBooleanExtra(
                "IS_THERMO_EXPORT", false);
        getIntent().getBooleanExtra(
                "IS_AREA_CALCULATOR_EXPORT", false);

        // The quick sketch version uses its own layout.
        boolean isQuickSketch = getString(R.string.quick_sketch_export).equals("");
        if (isQuickSketch) {
            setContentView(R.layout.activity_quick_sketch_dialog_export);
        } else {
            setContentView(R.layout.activity_dialog_export);
        }

        Button exportButton = (Button) findViewById(R.id.button_export);
        Button cancelButton = (Button) findViewById(R.id.button_cancel);

        exportButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        ImageView toolbar_back_export = (ImageView) findViewById(R.id.toolbar_back_export);
        toolbar_back_export.setOnClickListener(this);

        unitSpinner = (Spinner) findViewById(R.id.spinner_unit);
        unitSpinner.setOnItemSelectedListener(this);
        decimalSpinner = (Spinner) findViewById(R.id.spinner_decimal);

        wallsRow = (TableRow) findViewById(R.id.txt_walls);
        wallViewRow = (TableRow) findViewById(R.id.tablewallview);

        TableRow wallLine = (TableRow) findViewById(R.id.tblRow_wall_line);
        TableRow decimalPlaces = (TableRow) findViewById(R.id.tblRow_decimal_places);
        TableRow unitMeasurment = (TableRow) findViewById(R.id.tblRow_unit_measurement);
        TableRow wallWithObjects = (TableRow) findViewById(R.id.tbl_row_wall_with_objects);
        LinearLayout llAreas = (LinearLayout) findViewById(R.id.ll_check_areas);
        LinearLayout llAngle = (LinearLayout) findViewById(R.id.ll_check_angles);
        LinearLayout llSelfMeasurement = (LinearLayout) findViewById(R.id.ll_self_measured);
        TextView txtSelfMeasurement = (TextView) findViewById(R.id.txt_measurments);

        // With no kind flag set, every row keeps its visibility from the layout.
        if (isWallExport) {
            wallsRow.setVisibility(View.GONE);
            wallViewRow.setVisibility(View.GONE);
            wallWithObjects.setVisibility(View.GONE);
            llAreas.setVisibility(View.GONE);
            llAngle.setVisibility(View.GONE);
        } else if (isPictureExport) {
            wallsRow.setVisibility(View.GONE);
            wallViewRow.setVisibility(View.GONE);
            wallWithObjects.setVisibility(View.GONE);
            llAreas.setVisibility(View.GONE);
            llAngle.setVisibility(View.GONE);
            llSelfMeasurement.setVisibility(View.GONE);
            txtSelfMeasurement.setVisibility(View.GONE);
        } else if (isThermoExport) {
            wallsRow.setVisibility(View.GONE);
            wallViewRow.setVisibility(View.GONE);
            wallLine.setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so this row still takes up its space in the table while
            // the others around it are removed.
            wallWithObjects.setVisibility(View.INVISIBLE);
            unitMeasurment.setVisibility(View.GONE);
            decimalPlaces.setVisibility(View.GONE);
            llAreas.setVisibility(View.GONE);
            llAngle.setVisibility(View.GONE);
            llSelfMeasurement.setVisibility(View.GONE);
            txtSelfMeasurement.setVisibility(View.GONE);
        }

        Context context = getApplicationContext();
        // Each unit receives the application context before any is placed in the adapter.
        // ArrayAdapter shows each item by its toString.
        for (LengthUnit unit : LengthUnit.values()) {
            unit.setContext(context);
        }

        List<LengthUnit> list = Arrays.asList(LengthUnit.values());
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before being
        // handed to the adapter.
        List<LengthUnit> values = new ArrayList<>(list);
        unitAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, values);
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(unitAdapter);

        ExportSettings settings = getExportSettings();
        if (settings != null) {
            LengthUnit unit = settings.getUnit();
            if (unit != null) {
                // getPosition returns -1 for a unit that is not in the adapter; in that case the
                // spinner keeps its default selection.
                int position = unitAdapter.getPosition(unit);
                if (position > -1) {
                    unitSpinner.setSelection(position);
                }
            }
            if (unit != null) {
                // The stored decimal places are capped at the unit's precision. For example, a
                // precision of 2 with 3 stored selects position 2, which is the entry "2" in the
                // list "0","1","2".
                int precision = Math.min(unit.getPrecision(), settings.getDecimalPlaces());
                ArrayAdapter<String> decimalAdapter = createDecimalAdapter(unit.getPrecision());
                decimalSpinner.setAdapter(decimalAdapter);
                decimalSpinner.setSelection(precision);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Only the unit spinner is handled here; the decimal spinner has no selection listener.
        if (parent == unitSpinner) {
            LengthUnit unit = unitAdapter.getItem(position);
            // Recalculate precision values
            int precision = Math.min(unit.getPrecision(),
                    decimalSpinner.getSelectedItemPosition());
            ArrayAdapter<String> decimalAdapter = createDecimalAdapter(unit
                    .getPrecision());
            decimalSpinner.setAdapter(decimalAdapter);
            decimalSpinner.setSelection(precision);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Ignored
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onResume() {
        super.onResume();
        ExportSettings settings = getExportSettings();
        if (settings != null) {
            // When the settings have not been modified, the unit and precision come from
            // measurementManager instead of the saved export settings.
            // ExportGlobalSettingsActivity sets settingsModified when its back button is tapped.
            LengthUnit unit = settings.settingsModified ? settings.getUnit() : measurementManager.getUnit();
            if (unit != null) {
                int position = unitAdapter.getPosition(unit);
                if (position > -1) {
                    unitSpinner.setSelection(position);
                }
            }
            // Here the decimals are capped at 4 and at the unit's precision.
            if (unit != null) {
                // Two caps apply, at 4 and at the unit precision. For example, a unit precision of
                // 5 with 6 stored decimals gives min(5, min(4, 6)) = 4.
                int precision = Math.min(unit.getPrecision(), settings.settingsModified ? Math.min(4,
                        settings.getDecimalPlaces()) : Math.min(4,
                        measurementManager.getUnitPrecision()));
                ArrayAdapter<String> decimalAdapter = createDecimalAdapter(unit
                        .getPrecision());
                decimalSpinner.setAdapter(decimalAdapter);
                decimalSpinner.setSelection(precision);
            }
            // checkboxes
            setCheckBoxChecked(R.id.check_angles, settings.getExportAngles());
            setCheckBoxChecked(R.id.check_areas, settings.getExportAreas());
            setCheckBoxChecked(R.id.check_notes, settings.getExportNotes());
            setCheckBoxChecked(R.id.check_self_measured, settings.getExportOnlySelfMeasured());
            setCheckBoxChecked(R.id.check_pictures, settings.getExportPictures());
            setCheckBoxChecked(R.id.check_to_dos, settings.getExportTodos());
            setCheckBoxChecked(R.id.check_walls_with_objects,
                    settings.getExportWallsWithObjects());
            // hide the options that the quick sketch version does not offer
            boolean isQuickSketch = getString(R.string.quick_sketch_export).equals("");
            if (isQuickSketch) {
                hideCheckBox(R.id.check_pictures);
                hideCheckBox(R.id.check_angles);
                hideCheckBox(R.id.check_areas);
                hideCheckBox(R.id.check_walls_with_objects);

                wallsRow.setVisibility(View.GONE);
                wallViewRow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.button_export:

                // The checkbox values are only written to the settings here, when Export is
                // pressed; leaving through Cancel or dismiss keeps the stored values.
                ExportSettings settings = getExportSettings();
                if (settings != null) {
                    settings.setExportNotes(isCheckBoxChecked(R.id.check_notes));
                    settings.setExportAngles(isCheckBoxChecked(R.id.check_angles));
                    settings.setExportAreas(isCheckBoxChecked(R.id.check_areas));
                    settings.setExportPictures(isCheckBoxChecked(R.id.check_pictures));
                    settings.setExportOnlySelfMeasured(isCheckBoxChecked(R.id.check_self_measured));
                    settings.setExportTodos(isCheckBoxChecked(R.id.check_to_dos));
                    settings.setExportWallsWithObjects(
                            isCheckBoxChecked(R.id.check_walls_with_objects));
                    int decimalPlaces = decimalSpinner.getSelectedItemPosition();
                    // A position of -1 means nothing is selected, so the stored decimal places
                    // stay as they are.
                    if (decimalPlaces >= 0) {
                        if(settings.getDecimalPlaces() != decimalPlaces) {
                            settings.setDecimalPlaces(decimalPlaces);
                        }
                    }
                    // The selected item is cast straight to LengthUnit, since unitAdapter holds
                    // nothing else.
                    LengthUnit unit = (LengthUnit) unitSpinner.getSelectedItem();
                    if (unit != null) {
                        settings.setUnit(unit);
                    }
                    settings.save();
                }
                finish();
                break;
            case R.id.button_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    public void onActionBarItemClick(View view) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void cancel() {
        // Ignored
    }

    /**
     * Closes the screen, as dismissing a dialog does.
     */
    @Override
    public final void dismiss() {
        finish();
    }

    /**
     * Returns false when the id is missing from the current layout or is not a CheckBox, so a
     * hidden or absent option is exported as off.
     */
    public final boolean isCheckBoxChecked(int checkboxId) {
        View view = findViewById(checkboxId);
        if (view instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) view;
            return checkBox.isChecked();
        }
        return false;
    }

    /**
     * Builds the entries "0" up to precision, so the list holds precision + 1 items. For example,
     * 3 gives "0","1","2","3". A negative precision gives an empty list.
     */
    public final ArrayAdapter<String> createDecimalAdapter(int precision) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i <= precision; ++i) {
            list.add(String.valueOf(i));
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return dataAdapter;
    }

    public ExportSettings exportSettings;

    /**
     * Created lazily and cached, so every read and write in this activity goes to the same editor
     * object until save is called.
     */
    public final ExportSettings getExportSettings() {
        if (exportSettings == null) {
            ThermalSettings settings = (ThermalSettings) ThermalApp.getSettings(this);
            exportSettings = settings.getEditor();
        }
        return exportSettings;
    }

    public final void setCheckBoxChecked(int checkboxId, boolean checked) {
        View view = findViewById(checkboxId);
        if (view instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) view;
            checkBox.setChecked(checked);
        }
    }

    /**
     * Disables the box as well as hiding it; isCheckBoxChecked still reports its checked state.
     */
    public final void hideCheckBox(int checkboxId) {
        View view = findViewById(checkboxId);
        if (view instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) view;
            checkBox.setEnabled(false);
            checkBox.setVisibility(View.GONE);
        }
    }
}
