package com.bosch.ptmt.thermal.ui.activity;

import app.ui2.ThermalUtils;

import app.listeners.ToDoAttachNavigationListener;
import app.listeners.ToDoAttachCloseListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.thermal.ui.AttachHost;
import app.thermal.ui.SpotListAdapter;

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

public class ToDoAttachActivity extends AbstractBaseActivity implements AdapterView.OnItemClickListener {

    public static final int DEFAULT_ZERO = 0;
    public RecyclerView attachList;
    public ProjectModel project;
    public String todoIdToAttach;
    public String todoAttachedId;
    /**
     * Read from the "THERMO MODEL" extra and false when that extra is absent; it chooses both the
     * list shown and the title.
     */
    public boolean thermoMode = false;
    /**
     * Holds the same list as thermalPictures once onCreate has sorted it, and that list backs the
     * picture adapter.
     */
    public ArrayList<PictureModel> sortedPictures = null;
    public ArrayList<PictureModel> thermalPictures;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean fromtodo;
        View root = View.inflate(this, R.layout.activity_to_do_attach, null);
        root.findViewById(R.id.img_note_attach_close).setOnClickListener(new ToDoAttachCloseListener(this));
        root.findViewById(R.id.done_button).setOnClickListener(new ToDoAttachNavigationListener(this, 0));

        TextView attachTitle = (TextView) root.findViewById(R.id.text_project_name_header);
        project = ThermalApp.getHelper(ThermalApp.currentActivity).findProject(ThermalApp.getSelectedProject());
        attachList = (RecyclerView) root.findViewById(R.id.attach_list_recyclerview);

        // Extras are used without a null check, so the starting intent must carry them.
        Bundle paramsBundle = getIntent().getExtras();
        todoAttachedId = paramsBundle.getString("com.bosch.ptmt.thermal.ui.activity.KEY_TODO_ATTACHED_ID");
        todoIdToAttach = paramsBundle.getString("com.bosch.ptmt.thermal.ui.activity.KEY_TODO_ID_TO_BE_ATTACHED");
        String todoId = paramsBundle.getString("com.bosch.ptmt.thermal.ui.activity.KEY_TODO_ID");

        thermoMode = paramsBundle.getBoolean("THERMO MODEL");
        fromtodo = paramsBundle.getBoolean("com.bosch.ptmt.thermal.ui.activity.TODO_ACTIVITY");
        if (project != null) {
            if (!thermoMode) {
                thermalPictures=new ArrayList<>();
                if (project != null) {
                    // If there is currently no data in project
                    if (!project.hasThermalList()) {
                        // Load image list
                        ThermalApp.getHelper(ThermalApp.currentActivity).loadPictures(project, 20.0F);
                    }
                    // Keeps only the pictures that report themselves as thermal pictures.
                    for ( int j = 0; j < project.getPictures().size(); j++) {
                        if (project.getPictures().get(j).isThermalPicture()) {
                            thermalPictures.add(project.getPictures().get(j));
                        }
                    }

                    Map<String, Object> attrs = new HashMap<>(1);
                    attrs.put("SIZE", thermalPictures.size());

                    Collections.sort(thermalPictures, PictureModel.getComparator(3));
                    thermalPictures.add(0, null);
                }

                thermalPictures.removeAll(Collections.singleton(null));
                // The adapter works on the sorted, filtered list.
                Collections.sort(sortedPictures = thermalPictures, PictureModel.getComparator(3));
                AttachHost thermalImagesAdapter;
                thermalImagesAdapter = new AttachHost(ThermalApp.currentActivity, sortedPictures);
                attachList.setAdapter(thermalImagesAdapter);
            } else {
                // In thermo mode the project's thermo records are sorted with comparator 3 and
                // shown instead of pictures.
                List<ThermoModel> thermoList = project.getThermoList();
                Collections.sort(thermoList, ThermoModel.getComparator(3));
                SpotListAdapter thermoListAdapter = new SpotListAdapter(ThermalApp.currentActivity, thermoList);

                attachList.setAdapter(thermoListAdapter);
            }
            // The grid layout is applied only when a project was found; without one the list gets
            // neither an adapter nor a layout manager.
            setGridLayoutManager(attachList);
        }
        // The header asks for a thermo record or for a thermal image, depending on the mode.
        attachTitle.setText(Boolean.TRUE.equals(thermoMode) ? getString(R.string.select_thermo) : getString(R.string.select_thermal_image));

        root.findViewById(R.id.brand_image).setVisibility(View.VISIBLE);
        ImageView settingsNavigator = (ImageView) root.findViewById(R.id.settings_navigator);
        settingsNavigator.setOnClickListener(new ToDoAttachNavigationListener(this, 1));
        ThermalUtils.lockOrientation(this);
        setContentView(root);



    }


    public void onActionBarItemClick(View v) {


    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == 2000 || requestCode == 2000)) {
            Intent intent = getIntent();

            String noteId = data.getStringExtra("EXTRA_KEY_NOTE_ID");
            String attachedId = data.getStringExtra("EXTRA_KEY_ATTACHED_ID");
            if (noteId != null) {
                intent.putExtra("EXTRA_KEY_NOTE_ID", noteId);
                intent.putExtra("EXTRA_KEY_ATTACHED_ID", attachedId);
                setResult(RESULT_OK, intent);
            }
            finish();
        } else if (resultCode == 1) {
            setResult(1, getIntent());
            finish();
        } else {
            // Every other result closes this screen without setting a result.
            finish();
        }
    }


}
