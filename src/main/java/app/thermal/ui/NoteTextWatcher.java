/*
 * Keeps a text field in step with its owner after each edit, in one of two modes fixed by the
 * constructor used. In mode 0 it serves NoteEditorView: beforeTextChanged records the length
 * before the edit, and afterTextChanged copies the text into the NoteElementModel, updates the
 * count view, calls the view's listener and holds the note at 1000 characters. In mode 1 it serves
 * a TextInputLayout: after each edit it refreshes the label, counter and placeholder, and restores
 * the edit text's minimum height when the text loses lines.
 */
package app.thermal.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.core.view.ViewCompat;

import com.bosch.ptmt.thermal.model.NoteElementModel;
import com.bosch.ptmt.thermal.ui.view.NoteEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class NoteTextWatcher implements TextWatcher {
    // 0: keeps a note's text within 1000 characters, 1: watches the edit text of a TextInputLayout
    public final int mode;
    public final Object owner;
    public final Object target;
    /**
     * Mode 0: text length just before the current edit, set by beforeTextChanged. Mode 1: the line
     * count seen at the last change.
     */
    public int previousCount;
    /** In mode 1, the minimum height the edit text had when it was put into the layout. */
    public int originalMinHeight;

    public NoteTextWatcher(NoteEditorView noteEditorView, NoteElementModel element) {
        this.mode = 0;
        this.owner = noteEditorView;
        this.target = element;
        this.previousCount = 0;
    }

    public NoteTextWatcher(TextInputLayout textInputLayout, EditText editText) {
        this.mode = 1;
        this.owner = textInputLayout;
        this.target = editText;
        // Line count and minimum height are taken when the watcher is created, as the baseline for
        // later edits.
        this.previousCount = editText.getLineCount();
        this.originalMinHeight = ViewCompat.getMinimumHeight(editText);
    }

    private final void handleAfterText(int offset, int before, int count, CharSequence source) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    private final void handleBeforeText(int offset, int before, int count, CharSequence source) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    private final void handleOnText(int offset, int before, int count, CharSequence source) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                int previousLength = this.previousCount;
                NoteEditorView noteEditorView = (NoteEditorView) this.owner;
                NoteElementModel noteElementModel = (NoteElementModel) this.target;
                // The stored text decides the branch: below 1000 characters the edit is accepted,
                // capped if needed; at 1000 or more only edits that shorten the text are accepted.
                if (noteElementModel.getElementText().length() < 1000) {
                    int length = editable.length();
                    if (length > 1000) {
                        String valueOf = String.valueOf(editable);
                        // The watcher is removed around setText so the truncating write does not
                        // run afterTextChanged again. For example, a paste that brings the text to
                        // 1200 characters leaves 1000 in both the field and the element, and the
                        // count shows 1000.
                        noteEditorView.editText.removeTextChangedListener(this);
                        noteEditorView.editText.setText(valueOf.subSequence(0, 1000));
                        noteEditorView.countView.setText(String.valueOf(1000));
                        noteEditorView.editText.addTextChangedListener(this);
                        noteElementModel.setElementText(String.valueOf(editable.subSequence(0, 1000)));
                        NoteChangeListener noteChangeListener = noteEditorView.listener;
                        if (noteChangeListener != null) {
                            noteChangeListener.onNoteChanged();
                        }
                        length = noteElementModel.getElementText().length();
                    } else {
                        noteEditorView.countView.setText(String.valueOf(length));
                        noteElementModel.setElementText(String.valueOf(editable));
                        NoteChangeListener noteChangeListener = noteEditorView.listener;
                        if (noteChangeListener != null) {
                            noteChangeListener.onNoteChanged();
                        }
                        length = noteElementModel.getElementText().length();
                    }
                    // length is the stored length here, at most 1000, so this branch always shows
                    // the within-limit layout.
                    noteEditorView.updateLimitViews(length);
                } else if (editable.length() < previousLength) {
                    noteElementModel.setElementText(String.valueOf(editable));
                    noteEditorView.countView.setText(String.valueOf(noteElementModel.getElementText().length()));
                    NoteChangeListener noteChangeListener = noteEditorView.listener;
                    if (noteChangeListener != null) {
                        noteChangeListener.onNoteChanged();
                    }
                    noteEditorView.updateLimitViews(editable.length());
                } else {
                    // Any edit that does not shorten a full note is undone: the field is reset to
                    // the stored text, the cursor moves to the end and listener is not called. For
                    // example, typing one character into a 1000-character note gives 1001
                    // characters, which are replaced by the stored 1000.
                    int textLength = noteElementModel.getElementText().length();
                    CharSequence elementText = noteElementModel.getElementText();
                    noteEditorView.editText.removeTextChangedListener(this);
                    noteEditorView.editText.setText(elementText.subSequence(0, textLength));
                    noteEditorView.countView.setText(String.valueOf(textLength));
                    noteEditorView.editText.addTextChangedListener(this);
                    NoteEditText noteEditText = noteEditorView.editText;
                    noteEditText.setSelection(noteEditText.getEditableText().toString().length());
                    noteEditorView.updateLimitViews(editable.length());
                }
                return;
            default:
                TextInputLayout textInputLayout = (TextInputLayout) this.owner;
                // The layout updates its floating label from its drawable state.
                textInputLayout.refreshDrawableState();
                if (textInputLayout.isCounterEnabled()) {
                    // Turning the counter on again recounts the text.
                    textInputLayout.setCounterEnabled(false);
                    textInputLayout.setCounterEnabled(true);
                }
                if (textInputLayout.getPlaceholderText() != null) {
                    // Setting the placeholder again shows or hides it for the new text.
                    textInputLayout.setPlaceholderText(textInputLayout.getPlaceholderText());
                }
                EditText editText = (EditText) this.target;
                int lineCount = editText.getLineCount();
                int previousLines = this.previousCount;
                if (lineCount != previousLines) {
                    // Only a drop in line count restores originalMinHeight; added lines leave the
                    // minimum height as it is, and previousCount follows the new count either way.
                    if (lineCount < previousLines) {
                        int minimumHeight = ViewCompat.getMinimumHeight(editText);
                        int targetMinHeight = this.originalMinHeight;
                        if (minimumHeight != targetMinHeight) {
                            editText.setMinimumHeight(targetMinHeight);
                        }
                    }
                    this.previousCount = lineCount;
                    return;
                }
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        switch (this.mode) {
            case 0:
                // Recorded before the change so afterTextChanged can tell a deletion from an
                // addition.
                this.previousCount = text.length();
                return;
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        int mode = this.mode;
    }
}
