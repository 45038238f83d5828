/*
 * Edits one note of the selected project. onCreate finds the note in the project's own note list,
 * or in the plan, picture or thermo measurement whose id is passed as the attached id, and hands
 * its elements to a NoteEditorView that reports edits back through onNoteChanged. saveNote writes
 * the note through the project manager on pause, on leaving, on destroy and on back. The attach
 * menu item opens NoteAttachActivity with request code 2000. onActivityResult then looks the note
 * up again from the returned ids, or finishes when the note's parent no longer holds it. noteId
 * and attachedId survive recreation through the saved instance state.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.ui2.AppFlags;
import app.ui2.ThermalUtils;

import app.project.ProjectManager;

import app.settings.ExportSettings;

import app.thermal.settings.ThermalSettings;

import app.listeners.NoteNavigationListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentTransaction;

import app.thermal.ui.NoteChangeListener;
import app.thermal.ui.NoteEditorView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.tealium.library.Tealium;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.rename.NoteDialog;

import dortario.ui.databinding.OrientationHelper;

/**
 * Activity to edit a text based note.
 */
public class NoteActivity extends AbstractBaseActivity implements View.OnClickListener, NoteChangeListener
{
    public static final int INITIAL_FLAG = 0;
    /**
     * The selected project, or null when the manager finds none; every lookup below guards on
     * this.
     */
    public ProjectModel project;
    /**
     * The note being edited; it stays null when no lookup matched, and saveNote then writes
     * nothing.
     */
    public NoteModel note;
    /**
     * An attached id of "0" means the note belongs to the project itself rather than to a plan,
     * picture or thermo measurement; both onCreate and onActivityResult branch on that value.
     */
    public String noteId, attachedId;
    public NoteEditorView noteViewHolder;
    /**
     * Compared with the current configuration orientation in onBackPressed, so the caller learns
     * whether the orientation changed while editing.
     */
    public int savedOrientation;
    /**
     * Fetched once from the settings in refreshNewNoteName and reused after that; only phones use
     * it.
     */
    public ExportSettings saveStatusNotifier;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The project comes from the selected project id and may be null, so each later use checks
        // it first.
        ProjectManager instance = ThermalApp.getHelper(this);
        project = instance.findProject(ThermalApp.getSelectedProject());
        View contentView = View.inflate(this, R.layout.activity_note, null);

        // Handle note attach
        Bundle bundle = getIntent().getExtras();
        noteId = bundle.getString("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID");
        attachedId = bundle.getString("com.bosch.ptmt.thermal.ui.activity.KEY_ATTACHED_ID");
        savedOrientation = bundle.getInt("");
        // Restores the ids from the saved state
        if (savedInstanceState != null) {
            noteId = savedInstanceState.getString("NOTE_TODO_ID");
            attachedId = savedInstanceState.getString("ATTACHED_ID");
        }
        // The note list is scanned in full, so if several notes share noteId the last one wins;
        // with no match, note stays null.
        if (attachedId != null && attachedId.equals("0") && project != null && !project.getNote().isEmpty()) {
            for (NoteModel notes : project.getNote()) {
                if (notes.getIdentifier().equals(noteId)) {
                    note = notes;
                }
            }
        } else {
            if (project != null) {
                // The three parent checks are not exclusive: if one id matched a plan, a picture
                // and a thermo measurement, the thermo result would win. Each matched parent is
                // flagged modified.
                if (project.hasPlans() && project.getPlanById(attachedId) != null){
                    note = project.getPlanById(attachedId).getNoteById(noteId);
                    project.getPlanById(attachedId).setModified(true);
                }
                if (project.hasPictureList() && project.getPictureModelById(attachedId) != null){
                    note = project.getPictureModelById(attachedId).getNoteById(noteId);
                    project.getPictureModelById(attachedId).setModified(true);
                }
                if (project.hasThermoMeasuring() && project.getThermoById(attachedId) != null){
                    note = project.getThermoById(attachedId).getNoteById(noteId);
                    project.getThermoById(attachedId).setModified(true);
                }
            }
        }

        setContentView(contentView);

        ThermalUtils.lockOrientation(this);
        int orientation = AppFlags.gridOffset;
        noteId = getIntent().getStringExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID");
        if (project != null) {
            // A note with this id held directly by the project replaces whatever the attached-item
            // lookup found above.
            NoteModel noteModel = project.getNoteById(noteId);
            if (noteModel != null) {
                ThermalUtils.isLandscape(this);
                this.note = noteModel;
                ArrayList<NoteModel> noteWithoutPlans = new ArrayList<>();
                for (NoteModel noteData : project.getNote()) {
                    if (noteData != noteModel) {
                        noteWithoutPlans.add(noteData);
                    }
                }
                Collections.sort(noteWithoutPlans);

            }
        }
        TextView noteTitle = findViewById(R.id.txt_note_title);
        // Without a note, MainActivity is started and this activity finishes, but the rest of
        // onCreate still runs with note null; saveNote skips saving in that case.
        if (note != null) {
            noteTitle.setText(ThermalUtils.stripJpgExtension(note.getName()));
        } else {
            Intent intent = new Intent(this, MainActivity .class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            startActivity(intent);
            finish();
        }
        noteViewHolder = new NoteEditorView(this);

        if (note != null) {
            noteViewHolder.elements = note.getNoteElements();
        }
        noteViewHolder.init((ViewGroup) findViewById(R.id.note_view));
        // Edits now reach onNoteChanged, which sets the note's modified flag and expects note to
        // be non-null.
        noteViewHolder.listener = this;
        TextView closeNoteData = (TextView) contentView.findViewById(R.id.done_notes_edit);
        closeNoteData.setOnClickListener(new NoteNavigationListener(this, 0));
        ImageView brand = (ImageView) contentView.findViewById(R.id.settings_navigator);
        brand.setOnClickListener(new NoteNavigationListener(this, 1));

        // The lock is set only when the intent marks the call as coming from a project (false by
        // default) and the helper returns no current orientation. Even then it needs a fresh
        // install or a lock that is already on.
        boolean landscape = OrientationHelper.instance().currentOrientation(this) == null;
        boolean fromProject = bundle.getBoolean("com.bosch.ptmt.thermal.ui.activity.KEY_FROM_PROJECT",false);
        if (fromProject && landscape) {
            if (ThermalUtils.isFreshInstall(this) || OrientationHelper.instance().isOrientationLocked(this)) {
                OrientationHelper.instance().setOrientationLock(this, true);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each resume reports a view of the note edit screen to the "main" Tealium instance, with
        // an empty data map.
        Map<String, Object> data = new HashMap<>(1);
        Tealium.getInstance("main").trackView("Note Edit",data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back from the saved state.
        outState.putString("NOTE_TODO_ID", noteId);
        outState.putString("ATTACHED_ID", attachedId);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Runs on every pause, so a back press can save twice: once here and once in
        // onBackPressed.
        saveNote();
        refreshNewNoteName();
    }

    @Override
    public void onUserLeaveHint()
    {
        // Saves before the user leaves for another app, ahead of the later pause and destroy
        // saves.
        saveNote();
        super.onUserLeaveHint();
    }

    @Override
    public void onDestroy()
    {
        // Saves before super.onDestroy, while project and note are still set.
        saveNote();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        ThermalUtils.lockOrientation(this);
        saveNote();
        refreshNewNoteName();
        Intent intent = getIntent();
        // The boolean extra tells the caller whether the orientation now differs from the one
        // recorded at launch; result code 444 identifies this return.
        if (savedOrientation != getResources().getConfiguration().orientation) {
            intent.putExtra("",true);
        } else {
            intent.putExtra("", false);
        }
        // The result must be set before super.onBackPressed finishes the activity, or it would not
        // reach the caller.
        setResult(444, intent);
        super.onBackPressed();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view)
    {
        @IdRes final int id = view.getId();
        if (id == R.id.btn_save) {
            note.getName();
        }
    }

    @Override
    public void onNoteChanged()
    {
        // Only flags the note; the write itself happens in saveNote.
        note.setModified(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 2000 is the request code used for NoteAttachActivity in onOptionsItemSelected. The
        // returned ids replace the current ones, and then plans and pictures are searched. If
        // neither holds the ids, note keeps its old value while noteId and attachedId already
        // point at the new ones.
        if (resultCode == RESULT_OK && (requestCode == 2000 || requestCode == 2000 || requestCode == 2000) ) {
            noteId = data.getStringExtra("EXTRA_KEY_NOTE_ID");
            attachedId = data.getStringExtra("EXTRA_KEY_ATTACHED_ID");
            if (noteId != null && attachedId != null && project != null) {
                if (project.hasPlans() && project.getPlanById(attachedId) != null){
                    note = project.getPlanById(attachedId).getNoteById(noteId);
                    project.getPlanById(attachedId).setModified(true);
                }
                if (project.hasPictureList() && project.getPictureModelById(attachedId) != null){
                    note = project.getPictureModelById(attachedId).getNoteById(noteId);
                    project.getPictureModelById(attachedId).setModified(true);
                }
            }
        } else if (resultCode == 1){
            finish();
        } else {
            // For any other result, including a cancel, a note attached to an item other than the
            // project is checked again. The activity finishes when that parent no longer lists the
            // note, or when no plan, picture or thermo measurement has that id.
            if (noteId != null && !note.getAttachedIdentifier().equals("0")) {
                if (project.getPlanById(note.getAttachedIdentifier()) != null) {
                    if (!project.getPlanById(note.getAttachedIdentifier()).getAllNotes().contains(note))
                        finish();
                } else if (project.getPictureModelById(note.getAttachedIdentifier()) != null) {
                    if (!project.getPictureModelById(note.getAttachedIdentifier()).getAllNotes().contains(note))
                        finish();
                } else if (project.getThermoById(note.getAttachedIdentifier()) != null){
                    if (!project.getThermoById(note.getAttachedIdentifier()).getAllNotes().contains(note))
                        finish();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // On phones, each of the first three items gets an icon drawn over the first of six
        // leading spaces (span range 0 to 1). The other five spaces pad the title away from the
        // icon. This needs menu_notes to hold at least three items; tablets get the default menu.
        if (!ThermalUtils.isTablet(this)) {
            getMenuInflater().inflate(R.menu.menu_notes, menu);
            MenuItem menuItem = menu.getItem(0);
            ImageSpan span = new ImageSpan(this, R.drawable.ic_menu_more_edit);
            String textToBeDisplayed = "      " + menuItem.getTitle();
            SpannableString spannableString = new SpannableString(textToBeDisplayed);
            spannableString.setSpan(span, 0, 1, 0);
            menuItem.setTitle(spannableString);
            MenuItem renameMenu = menu.getItem(1);
            ImageSpan imageSpan = new ImageSpan(this, R.drawable.ic_popover_settings);
            String renameMenus = "      " + renameMenu.getTitle();
            SpannableString renameString = new SpannableString(renameMenus);
            renameString.setSpan(imageSpan, 0, 1, 0);
            renameMenu.setTitle(renameString);
            MenuItem deletePicture = menu.getItem(2);
            ImageSpan deleteSpan = new ImageSpan(this, R.drawable.ic_menu_more_converttoplan);
            String deleteSpans = "      " + deletePicture.getTitle();
            SpannableString deletePlans = new SpannableString(deleteSpans);
            deletePlans.setSpan(deleteSpan, 0, 1, 0);
            deletePicture.setTitle(deletePlans);
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int  menuId = item.getItemId();
        // The rename dialog is set up as a note rename (isPlan false) and given the project and
        // note before it is shown.
        if (menuId  == R.id.action_rename_note) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            NoteDialog dialogFragment = new NoteDialog();
            dialogFragment.isPlan = false;
            dialogFragment.currentProject = project;
            dialogFragment.pendingNote = note;
            dialogFragment.show(ft, "planDialog");
            return true;
        } else if (menuId  == R.id.note_attachment_icon) {
            // Passes the current attached id, the id to attach and the note's own identifier.
            // Request code 2000 is the one onActivityResult checks.
            Intent intent = new Intent(this, NoteAttachActivity.class);
            intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ATTACHED_ID" , attachedId);
            intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID_TO_BE_ATTACHED", noteId);
            intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID", this.note.getIdentifier());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 2000);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        boolean isTab = ThermalUtils.isTablet(this);
        // On tablets, while the note text has focus, the editor height is reset to the fixed
        // dimension after each configuration change.
        if (isTab && noteViewHolder != null && noteViewHolder.editText.isFocused()) {
            ViewGroup.LayoutParams lparams = noteViewHolder.editorLayout.getLayoutParams();
            lparams.height = noteViewHolder.context.getResources().getDimensionPixelSize(R.dimen.note_edit_text_height);
            noteViewHolder.editorLayout.setLayoutParams(lparams);
        }
    }

    public void saveNote()
    {
        // Writes nothing unless both the project and the note were resolved and the helper exists.
        // Four lifecycle paths call this, so one exit can write several times.
        if (project != null && note != null) {
            ProjectManager helper = ThermalApp.getHelper(this);
            if (helper != null) {
                helper.saveNoteAttachment(note, project);
            }
        }
    }

    public void refreshNewNoteName()
    {
        // Phones only: the editor settings get their title reset to the localized new-note name
        // and are saved. The settings are fetched on the first call and cached in
        // saveStatusNotifier.
        if (!ThermalUtils.isTablet(getApplicationContext())) {
            if (saveStatusNotifier == null) {
                saveStatusNotifier = ((ThermalSettings)ThermalApp.getSettings(this)).getEditor();
            }
            if (saveStatusNotifier != null) {
                saveStatusNotifier.title = getResources().getString(R.string.new_note_name);
                saveStatusNotifier.save();
            }
        }
    }
}
