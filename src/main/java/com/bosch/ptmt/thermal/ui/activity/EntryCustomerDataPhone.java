package com.bosch.ptmt.thermal.ui.activity;

import app.listeners.EntryPhoneClickListener;
import app.listeners.MaxLengthTextWatcher;
import app.project.ProjectManager;
import textwatcher.NoteTextWatcher;
import app.ui2.ThermalUtils;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.tealium.library.Tealium;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Display a screen to enter customer data when creating or editing a project.
 */
public class EntryCustomerDataPhone extends AbstractBaseActivity {
    /** Default for the "Calling Activity" extra when none was passed. */
    public static final int NO_CALLING_ACTIVITY = 0;

    /**
     * The project selected in ThermalApp when the screen opened. It is overwritten in place only
     * when callingActivity is 120.
     */
    public ProjectModel project;
    /** The project created by the first save of this screen, reused by later saves. */
    private ProjectModel createdProject;
    public int userRole = 9;
    public int callingActivity;

    public EditText projectNameEdit;
    public EditText streetEdit;
    public EditText streetNoEdit;
    public EditText zipEdit;
    public EditText cityEdit;
    public EditText phoneEdit;
    public EditText emailEdit;
    public EditText contactPersonEdit;
    public EditText firstNameEdit;
    public EditText lastNameEdit;
    public EditText inspectorEdit;
    public EditText countryEdit;

    @Override
    public final void onBackPressed() {
        // Back goes through saveProject(true), so the screen closes only when the project name is
        // non-empty. With an empty name back is consumed and the name field shows the required
        // error instead.
        saveProject(true);
    }

    /**
     * Initializes activity and displays screen.
     * @param savedInstanceState
     *      Bundle data about the previous state of the activity.
     *      ({@inheritDoc})
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThermalUtils.lockOrientation(this);

        if (ThermalUtils.isTablet(this)) {
            // On tablets these two flags let a touch outside the window reach this activity as
            // ACTION_OUTSIDE, which onTouchEvent turns into a save-and-close. Without both flags
            // that path never fires.
            getWindow ().setFlags (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

            getWindow ().setFlags (WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
        setContentView(R.layout.activity_entry_customer_data_phone);

        ImageView settingsNavigator = (ImageView) findViewById(R.id.settings_navigator);
        settingsNavigator.setOnClickListener(new EntryPhoneClickListener(this, 0));

        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        nestedScrollView.setVerticalScrollBarEnabled(true);
        nestedScrollView.setScrollBarFadeDuration(0);

        ImageView toolbar_back_export = (ImageView) findViewById(R.id.brand_image);
        toolbar_back_export.setVisibility(View.VISIBLE);

        // Find out which screen opened this one.
        callingActivity = getIntent().getIntExtra("Calling Activity", NO_CALLING_ACTIVITY);

        // Get reference to data source for project info
        ProjectManager pHelper = ThermalApp.getHelper(this);
        // Get the actual reference to the currently open project
        project = pHelper.findProject(ThermalApp.getSelectedProject());

        // 120: an existing project is edited
        if (callingActivity == 120) {
            projectNameEdit = (EditText) findViewById(R.id.editText_ProjectName);
            // A blank stored name leaves the layout's own text in the field. setSelection puts the
            // cursor after the last character.
            if (project.getName().trim().length() > 0) {
                projectNameEdit.setText(project.getName());
                projectNameEdit.setSelection(project.getName().length());
            }
            streetEdit = (EditText) findViewById(R.id.editStreet);
            streetEdit.setText(project.getStreet());
            zipEdit = (EditText) findViewById(R.id.editZip);
            zipEdit.setText(project.getZipCode());
            streetNoEdit = (EditText) findViewById(R.id.editStreetNo);
            streetNoEdit.setText(project.getStreetNo());
            cityEdit = (EditText) findViewById(R.id.editCity);
            cityEdit.setText(project.getCity());
            countryEdit = (EditText) findViewById(R.id.editCountry);
            countryEdit.setText(project.getCountry());
            phoneEdit = (EditText) findViewById(R.id.editPhone);
            phoneEdit.setText(project.getPhone());
            emailEdit = (EditText) findViewById(R.id.editEmail);
            emailEdit.setText(project.getEmail());
            firstNameEdit = (EditText) findViewById(R.id.editText_FirstName);
            firstNameEdit.setText(project.getFirstName());
            lastNameEdit = (EditText) findViewById(R.id.editTextLastName);
            lastNameEdit.setText(project.getLastName());
            inspectorEdit = (EditText) findViewById(R.id.editInspector);
            inspectorEdit.setText(project.getInspector());
            contactPersonEdit = (EditText) findViewById(R.id.editConatctPerson);
            contactPersonEdit.setText(project.getCustomerName());
        }
        else {
            projectNameEdit = (EditText) findViewById(R.id.editText_ProjectName);
            streetEdit = (EditText) findViewById(R.id.editStreet);
            streetNoEdit = (EditText) findViewById(R.id.editStreetNo);
            zipEdit = (EditText) findViewById(R.id.editZip);
            cityEdit = (EditText) findViewById(R.id.editCity);
            countryEdit = (EditText) findViewById(R.id.editCountry);
            phoneEdit = (EditText) findViewById(R.id.editPhone);
            emailEdit = (EditText) findViewById(R.id.editEmail);
            contactPersonEdit = (EditText) findViewById(R.id.editConatctPerson);
            firstNameEdit = (EditText) findViewById(R.id.editText_FirstName);
            lastNameEdit = (EditText) findViewById(R.id.editTextLastName);
            inspectorEdit = (EditText) findViewById(R.id.editInspector);

            projectNameEdit.setText(R.string.new_project_name);
            // The default new-project name is shown with the cursor at its end, so typing appends
            // to it.
            projectNameEdit.setSelection(projectNameEdit.getText().length());
        }

        // Every field except the project name and the country gets the length-limiting watcher.
        // The project name gets a NoteTextWatcher at the end of onCreate instead.
        EditText[] editTexts = {firstNameEdit, lastNameEdit, contactPersonEdit, streetEdit, streetNoEdit,
                zipEdit, cityEdit, inspectorEdit, emailEdit, phoneEdit};
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(new MaxLengthTextWatcher(editText));
        }

        // Keep the user role of an edited project.
        if (getBaseContext() != null && callingActivity == 120) {
            if (project != null) {
                userRole = project.getUserRole();
            }
        }

        View saveBtn = findViewById(R.id.create_project_option);
        saveBtn.setOnClickListener(new EntryPhoneClickListener(this, 1));
        projectNameEdit.addTextChangedListener(new NoteTextWatcher(EntryCustomerDataPhone.this, 1));
        // The soft keyboard is shown whenever this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Track the project details edit screen.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // An empty map sized for one entry. The view is tracked on every resume, not just the
        // first.
        Map<String, Object> customDimension = new HashMap<>(1);
        Tealium.getInstance("main").trackView("Project Details Edit", customDimension);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_OUTSIDE is handled here. It arrives only with the tablet window flags set in
        // onCreate.
        switch (event.getAction()) {
            case MotionEvent.ACTION_OUTSIDE:
                saveProject(true);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // This saves on every pause without finishing. With an empty name it only sets the error
        // on the field.
        saveProject(false);
    }

    /**
     * Save the entered data to a new project or to the current project.
     */
    public final void saveProject(boolean calledByBtn) {
        // Every field is trimmed, so leading and trailing spaces never reach the project.
        String projectName = projectNameEdit.getText().toString().trim();
        String street = streetEdit.getText().toString().trim();
        String streetNo = streetNoEdit.getText().toString().trim();
        String zip = zipEdit.getText().toString().trim();
        String city = cityEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        String firstname = firstNameEdit.getText().toString().trim();
        String lastname = lastNameEdit.getText().toString().trim();
        String inspector = inspectorEdit.getText().toString().trim();
        String country = countryEdit.getText().toString().trim();
        String customerName = contactPersonEdit.getText().toString().trim();

        String name = projectName;
        ThermalUtils.lockOrientation(this);
        ProjectManager projectManager = ThermalApp.getHelper(this);
        // The trimmed project name is the only required field. A name of only spaces counts as
        // empty, and then nothing is created or changed.
        if (!name.isEmpty()) {
            // Any calling screen other than 120 creates a new project on the first save and
            // updates that same project on later saves. It is inserted at index 0
            // of the manager's list so it comes first, and the cast requires that list to be an
            // ArrayList.
            if (callingActivity != 120) {
                // Create a new project from the data on the entry screen, and return to the
                // activity that called us.
                if (createdProject == null) {
                    createdProject = ProjectModel.newInstance(projectName);
                    ((ArrayList<ProjectModel>) projectManager.projects).add(0, createdProject);
                }
                ProjectModel newProject = createdProject;
                copyFormToProject(newProject, projectName, street, streetNo, zip, city,
                        customerName, country, phone, email, firstname, lastname, inspector);
                projectManager.savePlans(newProject);
                // The result code tells the caller whether a project was created (99) or edited
                // (120).
                setResult(99);
            }
            else {
                // Copy the values from the input form to the currently selected project,
                // then save the currently selected project.
                copyFormToProject(project, projectName, street, streetNo, zip, city, customerName,
                        country, phone, email, firstname, lastname, inspector);

                projectManager.savePlans(project);
                setResult(120);
            }
            // Only the button, back and outside-touch paths finish the activity. onPause passes
            // false.
            if (calledByBtn) {
                finish();
            }
        }
        else {
            projectNameEdit.setError(getResources().getString(R.string.required));
        }
    }

    /**
     * Copy the input values in the form to the project object.
     * @param name
     *      Name the customer has given to the project
     * @param address
     *      Street of the property to be inspected
     */
    public final void copyFormToProject(ProjectModel mProject,String name, String address,
                                   String streetNo,
                                   String zip, String city, String customerName, String country,
                                   String phone, String email, String firstname, String lastname,
                                   String inspector) {

        // Every call overwrites all customer fields and the created date, edits included, and
        // marks the project modified.
        mProject.setCreatedDate(new Date());
        mProject.setName(name);
        mProject.setStreet(address);
        mProject.setStreetNo(streetNo);
        mProject.setZipCode(zip);
        mProject.setCity(city);
        mProject.setCustomerName(customerName);
        mProject.setCountry(country);
        mProject.setCreatedDate(new Date());
        mProject.setPhone(phone);
        mProject.setEmail(email);
        mProject.setFirstName(firstname);
        mProject.setLastName(lastname);
        mProject.setInspector(inspector);
        mProject.setUserRole(userRole);
        mProject.setModified(true);
    }

}
