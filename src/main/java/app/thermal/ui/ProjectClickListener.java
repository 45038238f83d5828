package app.thermal.ui;

import android.view.View;

import app.ui2.ImportHelper;
import app.ui2.ThermalUtils;

import com.bosch.ptmt.thermal.model.ProjectModel;

// Opens the bottom sheet for a project
public final class ProjectClickListener implements View.OnClickListener {
    public final ProjectListAdapter adapter;
    public final ProjectModel project;
    public final int position;

    public ProjectClickListener(ProjectListAdapter adapter, ProjectModel project, int position) {
        this.adapter = adapter;
        this.project = project;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The sheet reads the project from the static currentProject, so it is set before the
        // sheet opens.
        ImportHelper.currentProject = project;

        // Decide whether sharing is offered for this project
        ProjectModel p = project;
        ProjectListAdapter a = adapter;
        boolean shareEnabled;
        // Sharing is disabled only when the project has no to-do, text or photo notes and its
        // thermal and thermo identifier lists are empty. It is enabled in every other case.
        if (ThermalUtils.countTodoNotes(p) <= 0
                && ThermalUtils.countTextNotes(p) <= 0
                && ThermalUtils.countPhotoNotes(p) <= 0
                && p.getThermalIdentifiers().isEmpty()
                && p.getThermoIdentifiers().isEmpty()) {
            shareEnabled = false;
        } else {
            shareEnabled = true;
        }
        ImportHelper.isProjectShareEnabled = shareEnabled;

        ImportHelper.showThermoShareSheet(
            a.context, project.getName(), a.self, position, "Project Model", v, a.getConditionResult());
    }
}
