/*
 * Lists the items of the selected project that a note can be attached to in a RecyclerView with a
 * grid layout. By default it shows thermal pictures sorted with comparator 3; when the intent sets
 * "Thermo Model" it shows thermo measurements instead. NoteActivity supplies the note's current
 * attached id and the id to attach. A RESULT_OK with request code 2000 forwards the returned note
 * and attached ids to the caller, and a result of 1 is forwarded as 1. Every result received ends
 * this activity.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.ui2.ThermalUtils;
import app.ui2.AppFlags;

import app.listeners.NoteAttachClickListener;
import app.listeners.FinishClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.thermal.ui.AttachHost;
import app.thermal.ui.SpotListAdapter;

import app.project.ProjectManager;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  This class displays the list of thermal pictures or thermo measurements to attach a note to.
 */
public class NoteAttachActivity extends AbstractBaseActivity
{
    public static final int INITIAL_FLAG = 0;
    public RecyclerView recyclerView;
    public String attachedId, noteIdToAttach;
    public ProjectModel project;
    /**
     * Raw list holding only the thermal pictures; attachItems refers to the same list object once
     * it is handed to the adapter.
     */
    public ArrayList pictureList;
    public ArrayList attachItems = null;
    /**
     * Chooses between the picture list and the thermo list, and chooses the header text.
     */
    public boolean isThermo = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(this, R.layout.activity_to_do_attach, null);
        TextView noteTitle = (TextView) contentView.findViewById(R.id.text_project_name_header);
        ProjectManager instance = ThermalApp.getProjectManager(ThermalApp.instance);
        project = instance.findProject(ThermalApp.getSelectedProject());
        recyclerView = (RecyclerView) contentView.findViewById(R.id.attach_list_recyclerview);
        ImageView closeActivity = (ImageView) contentView.findViewById(R.id.img_note_attach_close);
        closeActivity.setOnClickListener(new FinishClickListener(this));
        TextView brand = (TextView) contentView.findViewById(R.id.done_button);
        brand.setOnClickListener(new NoteAttachClickListener(this, 0));

        int orientation = AppFlags.gridOffset;
        getResources().getString(R.string.note_attached_in);
        Bundle bundle = getIntent().getExtras();
        attachedId = bundle.getString("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ATTACHED_ID");
        noteIdToAttach = bundle.getString("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID_TO_BE_ATTACHED");
        bundle.getString("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID");
        isThermo = bundle.getBoolean("Thermo Model");
        if (project != null) {
            if (!isThermo) {
                pictureList = new ArrayList<PictureModel>();
                if (project != null) {
                    // Pictures are loaded through the project manager only when the project
                    // reports no thermal list yet.
                    if (!project.hasThermalList()) {
                        ThermalApp.getProjectManager(ThermalApp.instance).loadPictures(project, 20f);  // load the Pictures
                    }
                    // Only pictures flagged as thermal are offered for attachment; the project's
                    // other pictures are skipped.
                    for (int i = 0; i < project.getPictures().size(); i++) {
                        if (project.getPictures().get(i).isThermalPicture()) {
                            pictureList.add(project.getPictures().get(i));
                        }
                    }
                    Map<String, Object> analyticsParams = new HashMap<String, Object>(1);
                    analyticsParams.put("SIZE", pictureList.size());
                    Collections.sort(pictureList, PictureModel.getComparator(3));
                    pictureList.add(0, null);  // add the dummy entry
                }
                // Removing every null drops the entry inserted at index 0, so the adapter sees
                // only real thermal pictures.
                pictureList.removeAll(Collections.singleton(null));
                attachItems = pictureList;
                // setup adapter
                Collections.sort(attachItems, PictureModel.getComparator(3));
                AttachHost attachAdapter = new AttachHost(this, attachItems);
                recyclerView.setAdapter(attachAdapter);
            } else {
                List<ThermoModel> thermoList = project.getThermoList();
                Collections.sort(thermoList, ThermoModel.getComparator(3));
                // Thermo measurements are shown through SpotListAdapter instead of AttachHost,
                // after being sorted with comparator 3.
                SpotListAdapter thermoAdapter = new SpotListAdapter(this, thermoList);
                recyclerView.setAdapter(thermoAdapter);
            }
            // Without a project no adapter or layout manager is set, so the list stays empty.
            setGridLayoutManager(recyclerView);
        }
        // The header asks for a thermo measurement or a thermal image, depending on isThermo.
        noteTitle.setText(getString(Boolean.TRUE.equals(isThermo) ? R.string.select_thermo : R.string.select_thermal_image));
        ImageView brandImage = (ImageView) contentView.findViewById(R.id.brand_image);
        brandImage.setVisibility(View.VISIBLE);
        ImageView img = (ImageView) contentView.findViewById(R.id.settings_navigator);
        img.setOnClickListener(new NoteAttachClickListener(this, 1));
        ThermalUtils.lockOrientation(this);
        setContentView(contentView);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The launching intent is reused as the result and the returned ids are copied onto it.
        // When noteId is missing, no result is set, so NoteActivity receives the default cancel
        // and runs its check of the note's parent.
        if (resultCode == RESULT_OK && (requestCode == 2000 || requestCode == 2000)) {
            Intent intent_screen = getIntent();
            String noteId = data.getStringExtra("EXTRA_KEY_NOTE_ID");
            String returnedAttachedID = data.getStringExtra("EXTRA_KEY_ATTACHED_ID");
            if (noteId != null) {
                intent_screen.putExtra("EXTRA_KEY_NOTE_ID", noteId);
                intent_screen.putExtra("EXTRA_KEY_ATTACHED_ID", returnedAttachedID);
                setResult(RESULT_OK, intent_screen);
            }
            finish();
        } else if (resultCode == 1) {
            // A result of 1 is passed on unchanged, so NoteActivity finishes too.
            setResult(1, getIntent());
            finish();
        } else {
            // Any other result also closes the list without setting a result.
            finish();
        }
    }
}
