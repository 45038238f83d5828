/*
 * Handles a click on a project row. It stores the project at position in adapter.filteredProjects
 * as adapter.project and records its identifier as the app-wide selected project. It then starts
 * RetrieveCustomerData from the clicked view's context. position indexes the filtered list, so it
 * must still be valid for the list shown when the click happens.
 */
package app.thermal.ui;

import android.content.Intent;
import android.view.View;

import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;

// Selects the project and opens RetrieveCustomerData
public final class ProjectOpenClickListener implements View.OnClickListener {
    public final ProjectListAdapter adapter;
    public final int position;

    public ProjectOpenClickListener(ProjectListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.project = (ProjectModel) adapter.filteredProjects.get(position);
        ThermalApp.setSelectedProject(adapter.project.getIdentifier());

        Intent intent = new Intent(view.getContext(), RetrieveCustomerData.class);
        view.getContext().startActivity(intent);
    }
}
