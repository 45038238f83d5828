/*
 * Asks for a new project's name in a dialog prefilled with the default project name. On confirm it
 * inserts a project with the trimmed name through the project manager, makes it the app-wide
 * selected project, saves its plans, sends an analytics event and opens the customer data
 * activity. Cancel only dismisses. The field is capped at 100 characters, gets focus and
 * select-all from the base class, and is wired to a text watcher and a touch listener that share
 * the textCleared flag.
 */
package app.rename;

import app.ui2.ThermalUtils;
import app.project.ProjectManager;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;
import com.tealium.library.Tealium;

import java.util.HashMap;

/**
 * Dialog for creating a new project.
 */

public class CreateProjectDialog extends ProjectNameDialog implements View.OnClickListener {

    /**
     * Read and reset by ClearTextTouchListener mode 0: while true, the next touch on the name
     * field empties it.
     */
    public boolean textCleared = false;
    public Button renameButton;

    public CreateProjectDialog() {
        super();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids other than cancel and the rename button fall through without any action.
        if(id != R.id.button_cancel) {
            if (id == R.id.button_renameProject) {
                ProjectManager projectManager = ThermalApp.getHelper(ThermalApp.currentActivity);
                // Trimmed, so leading and trailing spaces never become part of the stored name.
                String projectName = projectNameInput.getText().toString().trim();
                ProjectModel newProject = projectManager.insertProject(projectName);
                ThermalApp.setSelectedProject(newProject.getIdentifier());
                projectManager.savePlans(newProject);
                // Overwrites the project loaded in onCreateView, so the base-class field now
                // points at the new project.
                selectedProject = newProject;
                ThermalApp.setSelectedProject(newProject.getIdentifier());

                // Each creation is tracked on the "main" Tealium instance as one event with value
                // 1.
                Integer value = 1;
                Tealium tealiumInstance = Tealium.getInstance("main");
                HashMap<String, Object> additionalData = new HashMap<>();
                additionalData.put("event_action", "On Project Creation");
                additionalData.put("event_label", "Project created");
                additionalData.put("event_value", value);
                tealiumInstance.trackEvent("Created projects", additionalData);

                // getView() is non-null here because the click comes from a view inside this
                // dialog; the customer screen starts before the dialog is dismissed.
                Intent customer = new Intent(getView().getContext(), RetrieveCustomerData.class);
                getView().getContext().startActivity(customer);

                // Dismisses and also sets the activity's soft input mode so the keyboard goes
                // away.
                dismissAndHideKeyboard();
            }
        }else {
            dismissAndHideKeyboard();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On tablets the dialog uses the floating custom style without a title; on phones onStart
        // stretches it to full width instead.
        if (ThermalUtils.isTablet(requireContext())) {
            this.setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/boschsans_medium.ttf");
        this.typeface = typeface;
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before content is
        // inflated into the window.
        this.getDialog().getWindow().requestFeature(1);
        View view = inflater.inflate(R.layout.fragment_dialog_create_project, container);
        // Caches the app's currently selected project before the user types; onClick replaces it
        // with the new project.
        selectedProject = loadCurrentProject();
        this.projectNameText = view.findViewById(R.id.txt_project_name);
        this.headingText = (TextView)view.findViewById(R.id.change_project_name_heading);
        this.projectNameInput = (EditText)view.findViewById(R.id.project_edit_text);

        headingText.setText(R.string.add_new_project);

        // The default name is prefilled and the cursor is moved to its end.
        projectNameInput.setText(getResources().getString(R.string.new_project_name));
        projectNameInput.setSelection(projectNameInput.getText().length());
        // LengthFilter drops characters past 100, so a pasted 150-character name is cut to its
        // first 100.
        InputFilter projectNameInputFilter = new InputFilter.LengthFilter(100);
        InputFilter[] filterArray = new InputFilter[]{projectNameInputFilter};
        this.projectNameInput.setFilters(filterArray);
        TextView title = (TextView)view.findViewById(R.id.dialog_title_text);
        this.renameButton = (Button)view.findViewById(R.id.button_renameProject);
        this.renameButton.setOnClickListener(this);
        Button cancelButton = (Button)view.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(this);
        this.projectNameInput.addTextChangedListener(new NoteTextWatcher(this, 4));
        this.projectNameInput.setOnTouchListener(new ClearTextTouchListener(this, 0));
        // A fully transparent background lets the layout's own shape show instead of the default
        // window frame.
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setAlpha(0);
        this.getDialog().getWindow().setBackgroundDrawable(colorDrawable);
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!ThermalUtils.isTablet(this.requireContext()))
        {
            // On phones the window fills the screen width while its height wraps the content.
            Window dialogWindow = this.getDialog().getWindow();
            dialogWindow.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        }

    }
}
