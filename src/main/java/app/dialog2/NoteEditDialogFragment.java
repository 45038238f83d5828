/*
 * Bottom-anchored dialog for typing a note of at most 30 characters for either the thermo screen
 * or the picture screen, named by activityName. onCreateView takes the note id, placeholder id and
 * host name from the arguments or, after recreation, from the saved state, and prefills an
 * existing note's text. Enter or the IME done action writes the text to the host's model,
 * updating, deleting or creating a note depending on noteId and whether the text is blank. Done,
 * back and pause all end in closeDialog, which clears the host's note selection before dismissing.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.NoteTextBoxModel;
import com.bosch.ptmt.thermal.ui.activity.BasePictureActivity;
import com.bosch.ptmt.thermal.ui.activity.PictureActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;

import watcher.NoteTextWatcher;

public class NoteEditDialogFragment extends DialogFragment implements View.OnClickListener, DialogInterface, TextView.OnEditorActionListener, Animation.AnimationListener {

    /**
     * Id of the note being edited; null or blank means a new note is being written into the
     * placeholder named by emptyIdentifier.
     */
    public String noteId;
    /**
     * Identifier of the placeholder for a new note, matched against the host's attached or linked
     * note before text is added.
     */
    public String emptyIdentifier;

    public EditText noteEditText;
    public TextView noteLengthText;

    /**
     * THERMO_ACTIVITY or PICTURE_ACTIVITY selects the host whose model and draw view are changed;
     * other values change nothing, and null makes the handlers throw.
     */
    public String activityName;

    /**
     * Kept after onCreateView because onEditorAction reads the original textBox text from it to
     * tell whether the note changed.
     */
    public Bundle noteArguments = null;

    /**
     * Set to 30 in onCreateView before the length filter and counter use it.
     */
    public int maxLength = 0;

    /**
     * Turns the remaining-characters counter red (-65536 is opaque red in ARGB) and plays the
     * blink animation; onAnimationEnd restores grey when the animation finishes.
     */
    public final void blinkLengthCounter() {
        this.noteLengthText.setTextColor(-65536);
        Animation loadAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink_anim);
        loadAnimation.setAnimationListener(this);
        this.noteLengthText.startAnimation(loadAnimation);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.noteLengthText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.bosch_dark_grey, null));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Arguments come first; a non-null saved state below overrides the three values with what
        // onSaveInstanceState stored, so a recreated dialog keeps editing the same note.
        Bundle arguments = getArguments();
        this.noteArguments = arguments;
        if (arguments != null) {
            this.noteId = arguments.getString("noteId");
            this.emptyIdentifier = this.noteArguments.getString("mEmptyIdentifier");
            this.activityName = this.noteArguments.getString("ACTIVITY_NAME");
        }
        this.maxLength = 30;
        if (bundle != null) {
            this.noteId = bundle.getString("identifier", null);
            this.emptyIdentifier = bundle.getString("emptyIdentifier", null);
            this.activityName = bundle.getString("ACT_NAME", null);
        }
        View inflate = layoutInflater.inflate(R.layout.fragment_edit_note, viewGroup);
        EditText editText = (EditText) inflate.findViewById(R.id.txt_edit_note);
        this.noteEditText = editText;
        // The filter caps typing at maxLength and also truncates longer text passed to setText
        // below.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
        this.noteEditText.requestFocus();
        // 4 asks for the soft keyboard to be shown with the dialog.
        getDialog().getWindow().setSoftInputMode(4);
        this.noteLengthText = (TextView) inflate.findViewById(R.id.txt_note_len);
        this.noteEditText.setOnEditorActionListener(this);
        String id = this.noteId;
        // Prefill only for an existing note (non-blank noteId) whose text was passed as textBox; a
        // new note starts empty.
        if (id != null && !id.trim().equals("") && this.noteArguments.getString("textBox") != null) {
            this.noteEditText.setText(this.noteArguments.getString("textBox").trim());
            EditText editText2 = this.noteEditText;
            editText2.setSelection(editText2.getText().length());
            // Counter shows characters left: a 12-character text gives 30 - 12 = 18, and a full
            // 30-character text gives 0 and blinks.
            this.noteLengthText.setText(String.valueOf(this.maxLength - this.noteEditText.getText().length()));
            if (this.noteEditText.getText().length() == this.maxLength) {
                blinkLengthCounter();
            }
        }
        // 1 removes the title bar; with the transparent background (color 0) and gravity 80,
        // bottom, the layout sits at the bottom of the screen.
        getDialog().getWindow().requestFeature(1);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setGravity(80);
        if (this.noteEditText != null) {
            this.noteLengthText.setText(String.valueOf(this.maxLength - this.noteEditText.length()));
            // The watcher is added after the argument prefill, so that setText does not reach it,
            // while the saved-state restore below does.
            this.noteEditText.addTextChangedListener(new NoteTextWatcher(this, 2));
        }
        if (bundle != null && this.noteEditText != null) {
            // Text saved before recreation replaces any prefill; a missing NoteData key leaves the
            // field empty.
            this.noteEditText.setText(bundle.getString("NoteData", "").trim());
            EditText editText3 = this.noteEditText;
            editText3.setSelection(editText3.getText().length());
        }
        return inflate;
    }

    @Override
    public final void onDestroyView() {
        // For a retained instance the dismiss message is cleared before the view is destroyed, so
        // tearing down the view does not send it.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Returns false unless the event is an enter key or the action is done, leaving other actions
     * to default handling; otherwise it applies the edit and returns true.
     */
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 66 = KEYCODE_ENTER, 6 = IME_ACTION_DONE
        if (keyEvent == null || keyEvent.getKeyCode() != 66) {
            if (actionId != 6) {
                return false;
            }
        }
        String name = this.activityName;
        name.getClass();
        if (!name.equals("THERMO_ACTIVITY")) {
            if (name.equals("PICTURE_ACTIVITY")) {
                // Existing picture note: non-blank text that differs from the original replaces
                // the text of the note's first text box, while blank text deletes the note.
                if (this.noteId != null && !this.noteId.trim().equals("")) {
                    if (!this.noteEditText.getText().toString().trim().equals("")) {
                        // The original textBox value is compared untrimmed, so an original with
                        // trailing spaces counts as changed even when nothing was edited.
                        if (!this.noteEditText.getText().toString().trim().equals(this.noteArguments.getString("textBox"))) {
                            BasePictureActivity basePictureActivity = (PictureActivity) getActivity();
                            String id = this.noteId;
                            String text = this.noteEditText.getText().toString().trim();
                            basePictureActivity.getClass();
                            if (text != null && text.trim().length() > 0) {
                                NoteModel noteById = PictureActivity.currentPicture.getNoteById(id);
                                // Only the first text box element is updated; a note with no
                                // elements or a null first element is left as is, yet the view is
                                // still redrawn.
                                if (noteById != null && noteById.getNoteTextBoxElements() != null && !noteById.getNoteTextBoxElements().isEmpty() && noteById.getNoteTextBoxElements().get(0) != null) {
                                    ((NoteTextBoxModel) noteById.getNoteTextBoxElements().get(0)).setText(text);
                                }
                            }
                            basePictureActivity.drawView.invalidate();
                        }
                    } else {
                        BasePictureActivity basePictureActivity2 = (PictureActivity) getActivity();
                        String id = this.noteId;
                        basePictureActivity2.getClass();
                        NoteModel noteById2 = PictureActivity.currentPicture.getNoteById(id);
                        // Deletion needs the looked-up note to be the very object selected in the
                        // draw view; otherwise nothing is removed.
                        if (basePictureActivity2.drawView.getSelectedNote() != null && noteById2 == basePictureActivity2.drawView.getSelectedNote()) {
                            PictureActivity.currentPicture.removeNote(basePictureActivity2.drawView.getSelectedNote());
                            basePictureActivity2.drawView.clearSelectedNote();
                        }
                    }
                } else if (!this.noteEditText.getText().toString().trim().equals("")) {
                    PictureActivity pictureActivity = (PictureActivity) getActivity();
                    String identifier = this.emptyIdentifier;
                    String text = this.noteEditText.getText().toString().trim();
                    pictureActivity.getClass();
                    if (PictureActivity.currentPicture != null && text != null && text.trim().length() > 0) {
                        NoteModel noteModel = pictureActivity.attachedNote;
                        // Text is added only when attachedNote carries the placeholder's
                        // identifier, and saveEmptyNote runs before the text box is attached.
                        if (noteModel != null && noteModel.getIdentifier() != null && pictureActivity.attachedNote.getIdentifier().equals(identifier)) {
                            NoteTextBoxModel noteTextBoxModel = new NoteTextBoxModel(text, PictureActivity.currentPicture.getUndoManager());
                            PictureActivity.currentPicture.saveEmptyNote(pictureActivity.attachedNote);
                            pictureActivity.attachedNote.addNoteTextBoxElement(noteTextBoxModel);
                            pictureActivity.attachedNote.setModified(true);
                        }
                    }
                    pictureActivity.drawView.invalidate();
                    pictureActivity.refreshParentActivity();
                }
            }
        } else if (this.noteId != null && !this.noteId.trim().equals("")) {
            if (!this.noteEditText.getText().toString().trim().equals("")) {
                if (!this.noteEditText.getText().toString().trim().equals(this.noteArguments.getString("textBox"))) {
                    ThermoActivity thermoActivity = (ThermoActivity) getActivity();
                    String id = this.noteId;
                    String text = this.noteEditText.getText().toString().trim();
                    thermoActivity.getClass();
                    if (text != null && text.trim().length() > 0) {
                        NoteModel noteById3 = ThermoActivity.thermoModel.getNoteById(id);
                        if (noteById3 != null && noteById3.getNoteTextBoxElements() != null && !noteById3.getNoteTextBoxElements().isEmpty() && noteById3.getNoteTextBoxElements().get(0) != null) {
                            ((NoteTextBoxModel) noteById3.getNoteTextBoxElements().get(0)).setText(text);
                        }
                    }
                    thermoActivity.getWindow().setSoftInputMode(3);
                    thermoActivity.drawView2.invalidate();
                }
            } else {
                ThermoActivity thermoActivity2 = (ThermoActivity) getActivity();
                String id = this.noteId;
                thermoActivity2.getClass();
                NoteModel noteById4 = ThermoActivity.thermoModel.getNoteById(id);
                ThermoActivity.thermoModel.removeNote(noteById4);
                thermoActivity2.getWindow().setSoftInputMode(3);
                thermoActivity2.drawView2.clearSelectedNote();
                thermoActivity2.drawView2.invalidate();
            }
        } else if (!this.noteEditText.getText().toString().trim().equals("")) {
            ThermoActivity thermoActivity3 = (ThermoActivity) getActivity();
            String identifier = this.emptyIdentifier;
            String text = this.noteEditText.getText().toString().trim();
            thermoActivity3.getClass();
            if (ThermoActivity.thermoModel != null && text != null && text.trim().length() > 0 && thermoActivity3.linkedNoteModel.getIdentifier().equals(identifier)) {
                NoteTextBoxModel noteTextBoxModel2 = new NoteTextBoxModel(text, ThermoActivity.thermoModel.getUndoManager());
                ThermoActivity.thermoModel.saveEmptyNote(thermoActivity3.linkedNoteModel);
                thermoActivity3.linkedNoteModel.addNoteTextBoxElement(noteTextBoxModel2);
                thermoActivity3.linkedNoteModel.setModified(true);
            }
            thermoActivity3.getWindow().setSoftInputMode(3);
            thermoActivity3.drawView2.invalidate();
        }
        // Every path that reaches here, including blank new notes and unknown host names, closes
        // the dialog.
        closeDialog();
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing dismisses the dialog and clears the selection, so the editor does not stay open
        // once the fragment is paused.
        closeDialog();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The back-key listener is installed on each resume; it removes an unfilled new note
        // before closing.
        getDialog().setOnKeyListener(new NoteDialogKeyListener(this));
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys are the ones onCreateView reads back from the saved state.
        bundle.putString("NoteData", this.noteEditText.getText().toString().trim());
        bundle.putString("identifier", this.noteId);
        bundle.putString("emptyIdentifier", this.emptyIdentifier);
        bundle.putString("ACT_NAME", this.activityName);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (getDialog() != null) {
            // Touches outside the dialog do not close it.
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Clears the selected note in the draw view of the host named by activityName, then dismisses;
     * the host must be the matching activity type or the cast throws, and an unknown name goes
     * straight to dismiss.
     */
    public final void closeDialog() {
        String name = this.activityName;
        name.getClass();
        if (!name.equals("THERMO_ACTIVITY")) {
            if (name.equals("PICTURE_ACTIVITY")) {
                BasePictureActivity basePictureActivity = (PictureActivity) getActivity();
                if (basePictureActivity.drawView.getSelectedNote() != null) {
                    basePictureActivity.drawView.clearSelectedNote();
                }
            }
        } else {
            ThermoActivity thermoActivity = (ThermoActivity) getActivity();
            if (thermoActivity.drawView2.getSelectedNote() != null) {
                thermoActivity.drawView2.clearSelectedNote();
            }
        }
        dismiss();
    }

    @Override
    public final void cancel() {
    }
}
