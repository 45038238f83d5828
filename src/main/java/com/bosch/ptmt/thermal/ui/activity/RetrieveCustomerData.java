/*
 * Shows the selected project's customer details: onCreate loads the project, binds the toolbar
 * buttons and places ProjectDetailsFragment in frameLayoutCustomerDetails, unless the session
 * title equals the thermal image string, in which case it hands over to MainActivity instead.
 * onConfirm opens the multi-export screen, as a dialog on tablets or as a back-stacked fragment on
 * phones, and handleBackNavigation unwinds by checking which fragment fills the container.
 * onResume and onPause add and remove this activity as a settings listener and register and
 * unregister the PDF-created receiver in matching pairs. Rename dialogs record their kind in a
 * static field shared by all instances.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.ui2.AppFlags;
import app.ui2.ImportHelper;
import app.ui2.ThermalUtils;

import billing.ConditionResult;

import app.settings.AppSettings;
import app.settings.ExportSettings;
import app.settings.SettingsListener;

import app.thermal.settings.ThermalSettings;

import app.listeners.CustomerDataClickListener;
import app.listeners.DeviceEventReceiver;
import app.listeners.RetrieveCustomerDataBaseActivity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.audio.ui.AudioListFragment;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;

import platform.compat.Platform;

import app.dialog2.MultiExportDialog;
import app.dialog2.MultiThermalExportFragment;
import app.dialog2.NotesListFragment;
import app.dialog2.PictureListFragment;
import app.dialog2.ProjectDetailsFragment;
import app.dialog2.ThermalImageListFragment;
import app.dialog2.ThermoOverviewFragment;
import app.dialog2.ToDoListFragment;

import app.rename.DialogCallback;
import app.rename.RenameDialog;

import callbacks.ConfirmTarget;
import callbacks.CustomerDataHost;

import listeners.EventListener;

import app.photos.PhotoNoteFragment;

public class RetrieveCustomerData extends RetrieveCustomerDataBaseActivity implements SettingsListener, EventListener, CustomerDataHost, ConfirmTarget, DialogCallback {

    public ImageView settingsButton;
    /**
     * Holds the settings object this activity listens to: the flags from ThermalSettings after
     * onCreate, then whatever onSettingsChanged passes in; onResume and onPause add and remove
     * this activity on whichever object is current at that moment.
     */
    public AppSettings eventListener;
    /**
     * Set to this in onCreate, as is callbackHost; both stay null when onCreate redirects to
     * MainActivity.
     */
    public RetrieveCustomerData host;
    public ProjectModel project;
    public ConstraintLayout proPlanLayout;
    public  ExportSettings sessionData;
    public ImageView backButton;
    public TextView projectNameView;
    public TextView doneButton;
    public ConditionResult detailHolder;
    public ImageView shareButton;
    public  ConfirmTarget callbackHost;
    public PictureModel picture;
    public String pendingTag;
    /**
     * Static, so it outlives any single instance; each rename method overwrites it with its own
     * kind before showing the dialog.
     */
    public static String lastRenameTarget = "";
    /**
     * Registered in onResume and unregistered in onPause, so it receives PROJECT_PDF_CREATED only
     * while the activity is in the foreground.
     */
    public final DeviceEventReceiver projectPdfReceiver = new DeviceEventReceiver(this, 1);

    /**
     * All three rename dialogs share the "imageDialog" tag. Each call creates a fresh dialog with
     * busy reset to false.
     */
    public final void showRenameNoteDialog() {
        lastRenameTarget = "RenameNote";
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        RenameDialog dialog = new RenameDialog();
        dialog.busy = false;
        Bundle arguments = new Bundle();
        arguments.putString("renameModel", "Note Model");
        dialog.setArguments(arguments);
        dialog.show(transaction, "imageDialog");
    }

    public final void showRenameTodoDialog() {
        lastRenameTarget = "RenameTodo";
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        RenameDialog dialog = new RenameDialog();
        dialog.busy = false;
        Bundle arguments = new Bundle();
        arguments.putString("renameModel", "Todo Model");
        dialog.setArguments(arguments);
        dialog.show(transaction, "imageDialog");
    }

    @Override
    public final void onDismissed() {
    }

    @Override
    public final void attachBaseContext(Context context) {
        // Every resource lookup of this activity goes through the context returned by
        // Platform.localizedContext rather than the one passed in.
        super.attachBaseContext(Platform.localizedContext(context));
    }

    @Override
    public final void onSettingsChanged(AppSettings value) {
        this.eventListener = value;
    }

    @Override
    public final void onBackPressed() {
        // While ImportHelper.isRenameHidden is set, Back does nothing at all, neither resetting
        // the header nor leaving the screen.
        if (ImportHelper.isRenameHidden) {
            return;
        }
        // The header is restored first so that whatever screen Back returns to shows the project
        // name and the share button again.
        resetHeader();
        handleBackNavigation();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded from the ThermalSettings editor only when the field is not already set.
        if (this.sessionData == null) {
            this.sessionData = ((ThermalSettings) ThermalApp.getSettings(this)).getEditor();
        }
        // When the session title matches, the activity returns before setContentView, so no view
        // field is bound; resetHeader and handleBackNavigation null-check for that case.
        if (this.sessionData.title.equals(getResources().getString(R.string.thermal_image))) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(65536);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            startActivity(intent);
            return;
        }
        ThermalUtils.lockOrientation(this);
        setContentView(R.layout.activity_retrieve_customer_data);
        this.callbackHost = this;
        // onResume later sets ThermalApp.currentActivity to this, so here the helper comes through
        // whichever activity set it last; the project must be found, since its name is read below.
        this.project = ThermalApp.getHelper(ThermalApp.currentActivity).findProject(ThermalApp.getSelectedProject());
        this.proPlanLayout = findViewById(R.id.pro_plan);
        // Each CustomerDataClickListener gets this activity and its own index, 0 to 5, which tells
        // the listener which view was tapped.
        proPlanLayout.getChildAt(0).findViewById(R.id.pro_plan_close).setOnClickListener(new CustomerDataClickListener(this, 0));
        proPlanLayout.getChildAt(1).findViewById(R.id.btn_show_pro_plans).setOnClickListener(new CustomerDataClickListener(this, 1));
        projectNameView = findViewById(R.id.text_project_name_header);
        backButton = findViewById(R.id.toolbar_back);
        backButton.setOnClickListener(new CustomerDataClickListener(this, 2));
        doneButton = findViewById(R.id.done_button);
        doneButton.setOnClickListener(new CustomerDataClickListener(this, 3));
        host = this;
        shareButton = findViewById(R.id.share_project_customer);
        shareButton.setOnClickListener(new CustomerDataClickListener(this, 4));
        settingsButton = findViewById(R.id.settings_navigator);
        settingsButton.setVisibility(View.VISIBLE);
        settingsButton.setOnClickListener(new CustomerDataClickListener(this, 5));
        projectNameView.setText(project.getName());
        // The details fragment is the base screen of the container; its tag ProjDetailsFragment is
        // how refreshProjectDetails finds it again.
        ProjectDetailsFragment fragment = new ProjectDetailsFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frameLayoutCustomerDetails, fragment, "ProjDetailsFragment");
        transaction.commit();
        // Registering as a listener on these flags is left to onResume.
        this.eventListener = ((ThermalSettings) ThermalApp.getSettings(this)).getFlags();
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Keeps the soft keyboard hidden for this window, so it does not pop up when the activity
        // returns.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so both calls must stay in these two callbacks.
        unregisterReceiver(projectPdfReceiver);
        if (this.eventListener != null)
            this.eventListener.removeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ThermalUtils.lockOrientation(this);
        ThermalApp.currentActivity = this;
        if (this.eventListener != null)
            this.eventListener.addListener(this);
        IntentFilter filter = new IntentFilter("PROJECT_PDF_CREATED");
        // RECEIVER_NOT_EXPORTED limits the PROJECT_PDF_CREATED broadcast to senders inside this
        // app.
        ContextCompat.registerReceiver(this, projectPdfReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Undoes setHeaderTitle by showing the project name again and making share and settings
     * visible; each view is null-checked because onCreate may have returned before binding them.
     */
    public final void resetHeader() {
        if (project != null && projectNameView != null) {
            projectNameView.setText(project.getName());
        }
        if (shareButton != null) {
            shareButton.setVisibility(View.VISIBLE);
        }
        if (settingsButton != null) {
            settingsButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the header with a sub-screen title and hides share; unlike resetHeader, it needs
     * the views already bound.
     */
    public final void setHeaderTitle(String title) {
        projectNameView.setText(title);
        shareButton.setVisibility(View.GONE);
        settingsButton.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses by the fragment now in frameLayoutCustomerDetails: list screens and the multi-export
     * screen are popped, or the activity finishes when the back stack is empty; any other
     * fragment, such as the details fragment, finishes the activity.
     */
    public final void handleBackNavigation() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutCustomerDetails);
        if (fragment instanceof NotesListFragment || fragment instanceof ToDoListFragment || fragment instanceof ThermalImageListFragment
                || fragment instanceof ThermoOverviewFragment || fragment instanceof AudioListFragment || fragment instanceof PhotoNoteFragment) {
            resetHeader();
            PictureListFragment pictureListFragment = (PictureListFragment) fragment;
            pictureListFragment.dismissFilterMenu();
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                finish();
            } else {
                // Calls the superclass directly, skipping this class's onBackPressed, which would
                // reset the header and re-enter this method. With the one entry added by
                // onConfirm's addToBackStack, the count is 1 and this pops back to the previous
                // fragment.
                super.onBackPressed();
            }
            return;
        }
        // Covers no fragment or the phone multi-export screen; without a project or share button
        // there is no toolbar to restore, so the activity just finishes.
        if ((fragment instanceof MultiThermalExportFragment) || (fragment == null)) {
            if (project == null || shareButton == null) {
                finish();
                return;
            }
            shareButton.setVisibility(View.VISIBLE);
            settingsButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setImageResource(R.drawable.back_black);
            // INVISIBLE keeps Done's layout space, so the toolbar does not shift.
            doneButton.setVisibility(View.INVISIBLE);
            PictureModel pictureModel;
            // Clear the selection of all thermal pictures when leaving the multi export screen
            for (int i = 0; i < project.getPictures().size(); i++) {
                if (project.getPictures().get(i).isThermalPicture()) {
                    pictureModel = project.getPictures().get(i);
                    pictureModel.isSelected = false;
                }
            }
            // Same pop-or-finish rule as the list-screen branch.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                finish();
            } else {
                super.onBackPressed();
            }
            return;
        }
        finish();
    }

    public final void disableShare() {
        View exportButton = this.shareButton;
        if (exportButton != null) {
            // setClickable(false) plus a gray tint marks share as unavailable; enableShare
            // reverses both steps, tinting with blue_light.
            exportButton.setClickable(false);
            int color = Color.GRAY;
            this.shareButton.setColorFilter(color);
        }
    }

    public final void enableShare() {
        View exportButton = this.shareButton;
        if (exportButton != null) {
            exportButton.setClickable(true);
            this.shareButton.setColorFilter(ContextCompat.getColor(this, R.color.blue_light));
        }
    }

    /**
     * Adds the note id, a false NOTE_ACTIVITY flag and the current project's identifier to the
     * caller's intent, so project must be set; request code 2000 tags the result of this launch.
     */
    public final void startNoteActivity(Intent intent, String loadKey) {
        intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID", loadKey);
        intent.putExtra("com.bosch.ptmt.thermal.ui.activity.NOTE_ACTIVITY", false);
        intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PROJECT_ID", project.getIdentifier());
        startActivityForResult(intent, 2000);
    }

    public final void refreshProjectDetails() {
        // Only tablets refresh tab counts here; the fragment is looked up by the tag onCreate gave
        // it, so it must have been added first.
        if (ThermalUtils.isTablet(this)) {
            int grid_offset = AppFlags.gridOffset;
            ProjectDetailsFragment fragment = (ProjectDetailsFragment) getSupportFragmentManager().findFragmentByTag("ProjDetailsFragment");
            fragment.refreshTabCounts();
        }
    }

    /**
     * The export chooser's choice: thermalMode for the thermal image list (else the spots), showButton
     * for PDF, which the multi-export screen's Share starts through PDFExportService (else it shares
     * the selection as JPG files).
     */
    @Override
    public final void onConfirm(boolean thermalMode, boolean showButton) {
        Fragment fragment;
        // Tablets show the export as a dialog over the details, tagged MultiI; phones replace the
        // details fragment and put the swap on the back stack, so Back reaches the multi-export
        // branch of handleBackNavigation and returns to the previous fragment.
        if (ThermalUtils.isTablet(this)) {
            MultiExportDialog dialog = new MultiExportDialog();
            // The dialog receives showButton as canExport, while the phone fragment receives it as
            // selectionEnabled.
            dialog.canExport = showButton;
            dialog.thermalMode = thermalMode;
            // Enter uses slide_in_up and pop-exit uses slide_out_up; the exit and pop-enter slots
            // are 0, meaning no animation.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_up, 0, 0, R.animator.slide_out_up);
            int grid_offset = AppFlags.gridOffset;
            dialog.show(transaction, "MultiI");
        } else {
            fragment = new MultiThermalExportFragment();
            ((MultiThermalExportFragment) fragment).selectionEnabled = showButton;
            ((MultiThermalExportFragment) fragment).thermalMode = thermalMode;
            int grid_offset = AppFlags.gridOffset;
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_up, 0, 0, R.animator.slide_out_up)
                    .addToBackStack(null)
                    .replace(R.id.frameLayoutCustomerDetails, fragment, "MultiI").commit();
        }
    }

    /**
     * Same steps as the other rename dialogs, recording RenameImage and passing Image Model as
     * renameModel.
     */
    public final void showRenameImageDialog() {
        lastRenameTarget = "RenameImage";
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        RenameDialog dialog = new RenameDialog();
        dialog.busy = false;
        Bundle arguments = new Bundle();
        arguments.putString("renameModel", "Image Model");
        dialog.setArguments(arguments);
        dialog.show(transaction, "imageDialog");
    }
}
