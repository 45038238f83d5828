/*
 * Shows three switches for including text notes, photos and to-dos in exports and keeps each
 * switch in step with the export settings. onCreate seeds the switches and the Boolean fields that
 * mirror them from the cached ExportSettings, then writes those same values back. Each toggle
 * tints the switch thumb and saves its flag at once. The toolbar back button writes all three
 * again, marks the settings as modified and saves; on tablets, both back paths reopen
 * SettingsActivity before finishing.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.ui2.ThermalUtils;

import app.settings.ExportSettings;

import app.thermal.settings.ThermalSettings;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;

import dortario.ui.databinding.OrientationHelper;

public class ExportGlobalSettingsActivity extends AbstractBaseActivity {

    public SwitchCompat textNotesSwitch, photosSwitch,todosSwitch;
    /**
     * These mirror the switch states; they are updated in onCheckedChanged and again from the
     * switches in onClick.
     */
    public Boolean textNotesChecked = false, photosChecked = false, todosChecked = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_settings);
        if(OrientationHelper.getInstance().isPortraitOnly(this))

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else {
            ThermalUtils.lockOrientation(this);
        }
        ImageView toolbar_back_export = (ImageView) findViewById(R.id.toolbar_back_export);

        toolbar_back_export.setOnClickListener(this);
        textNotesSwitch = (SwitchCompat) findViewById(R.id.switch_text_notes);
        photosSwitch= (SwitchCompat) findViewById(R.id.switch_photos);
        todosSwitch = (SwitchCompat) findViewById(R.id.switch_todos);

        // The listeners are attached before the switches are seeded, so a seeding setChecked that
        // changes a switch's state runs onCheckedChanged, which tints the thumb and saves.
        textNotesSwitch.setOnCheckedChangeListener(this);
        photosSwitch.setOnCheckedChangeListener(this);
        todosSwitch.setOnCheckedChangeListener(this);

        final ImageView brandImage = (ImageView) findViewById(R.id.brand_image);
        if (ThermalUtils.isTablet(this)) {
            brandImage.setVisibility(View.GONE);
        } else {
            brandImage.setVisibility(View.VISIBLE);
        }

        ExportSettings settings = getExportSettings();

        if (settings != null && textNotesSwitch != null) {
                   if (settings.getExportNotes())
                   {textNotesSwitch.setChecked(true);
                   textNotesChecked = true;
                   } else {
                       textNotesSwitch.setChecked(false);
                       textNotesChecked = false;
                   }
               }

        if (settings != null && todosSwitch != null) {
                    if (settings.getExportTodos())
                    {todosSwitch.setChecked(true);
                        todosChecked = true;
                    } else {
                        todosSwitch.setChecked(false);
                        todosChecked = false;
                    }
                }
        if (settings != null && photosSwitch != null) {
            if (settings.getExportPictures()) {
                photosSwitch.setChecked(true);
                photosChecked = true;
            } else{
                photosSwitch.setChecked(false);
                photosChecked = false;
            }
        }
        // Writes back the values just read, without saving; the later save calls persist them.
        if (settings != null) {
            settings.setExportNotes(textNotesChecked);
            settings.setExportTodos(todosChecked);
            settings.setExportPictures(photosChecked);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
            // Each branch follows the same steps: update the mirror field, tint the thumb, write
            // the flag read back from the switch, then save straight away.
            if (id == R.id.switch_text_notes) {
                textNotesChecked = isChecked;
                tintSwitchThumb(isChecked, textNotesSwitch);

                SwitchCompat switchCompat = textNotesSwitch;

                ExportSettings settings = getExportSettings();
                if (settings != null) {
                    settings.setExportNotes(switchCompat.isChecked());
                    settings.save();
                }
            } else if (id == R.id.switch_photos) {
                photosChecked = isChecked;

                tintSwitchThumb(isChecked, photosSwitch);

                SwitchCompat switchCompat = photosSwitch;

                ExportSettings settings = getExportSettings();
                if (settings != null) {
                    settings.setExportPictures(switchCompat.isChecked());
                    settings.save();
                }
            } else if (id == R.id.switch_todos) {
                todosChecked = isChecked;

                tintSwitchThumb(isChecked, todosSwitch);

                SwitchCompat switchCompat = todosSwitch;

                ExportSettings settings = getExportSettings();
                if (settings != null) {
                    settings.setExportTodos(switchCompat.isChecked());
                    settings.save();
                }

            }

    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // On tablets, SettingsActivity is started again before this screen finishes.
        if (ThermalUtils.isTablet(this)){
            Intent intent = new Intent(ExportGlobalSettingsActivity.this,SettingsActivity.class);
            startActivity(intent);
        }

        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_back_export) {

            // Setting settingsModified makes ExportActivity.onResume use the saved unit and
            // decimals instead of those from measurementManager.
            exportSettings.settingsModified = true;
            exportSettings.settingsModified = true;
            ExportSettings settings = getExportSettings();

            if (settings != null) {
                // The switches are read again here rather than trusting the mirror fields, and all
                // three flags are saved together.
                textNotesChecked = textNotesSwitch.isChecked();
                todosChecked = todosSwitch.isChecked();
                photosChecked = photosSwitch.isChecked();

                settings.setExportNotes(textNotesChecked);
                settings.setExportTodos(todosChecked);
                settings.setExportPictures(photosChecked);
                settings.save();
            }
            if (ThermalUtils.isTablet(this)){
                Intent intent = new Intent(ExportGlobalSettingsActivity.this,SettingsActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }
    public ExportSettings exportSettings;

    /**
     * Created lazily from ThermalSettings.getEditor and cached for the rest of the activity.
     */
    public final ExportSettings getExportSettings() {
        if (exportSettings == null) {
            ThermalSettings settings = (ThermalSettings) ThermalApp.getSettings(this);
            exportSettings = settings.getEditor();
        }
        return exportSettings;
    }
    /**
     * MULTIPLY combines the chosen color with the thumb's own colors: white leaves the drawable as
     * it is, and the theme color tints a checked switch.
     */
    public final void tintSwitchThumb(boolean isChecked, SwitchCompat switchCompat) {
        if(isChecked){
            Drawable drawable = switchCompat.getThumbDrawable();
            drawable.setColorFilter
                    (getResources().getColor(R.color.grid_item_text_color), PorterDuff.Mode.MULTIPLY);
        }else {
            Drawable drawable =switchCompat.getThumbDrawable();
            drawable.setColorFilter
                    (Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }
    }
}
