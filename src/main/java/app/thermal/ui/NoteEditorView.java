/*
 * Runs an editor for a note whose first element holds the whole text, with a limit of 1000
 * characters. init inflates the views, makes sure elements has at least one entry and attaches a
 * NoteTextWatcher that writes edits back to element 0; the other methods use the views init finds,
 * so init must run first. Gaining focus calls focusEditor, which highlights the editor, gives it a
 * fixed height and shows a limit message, while resetLayout returns it to the collapsed state.
 * updateLimitViews switches between the within-limit and over-limit layouts by text length.
 */
package app.thermal.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.NoteElementModel;
import com.bosch.ptmt.thermal.ui.view.NoteEditText;

import java.util.ArrayList;
import java.util.List;

public final class NoteEditorView {
    /**
     * May be assigned before init; only the element at index 0 is displayed and edited.
     */
    public List elements;
    public final Context context;
    public NoteEditText editText;
    public TextView countView;
    public ConstraintLayout editorLayout;
    public NoteChangeListener listener;
    public LinearLayout overLimitLayout;
    public NestedScrollView scrollView;
    public LinearLayout withinLimitLayout;
    public boolean selected = false;

    public NoteEditorView(Context context) {
        this.context = context;
    }

    /**
     * Builds the editor inside container (layout note_editor_view) and shows the text of the first
     * element, adding an empty text element when the note has none. Edits are written back to that
     * element by a NoteTextWatcher, which tells listener; focusing the text opens the editor.
     */
    public final void init(ViewGroup container) {
        View root = LayoutInflater.from(this.context).inflate(R.layout.note_editor_view, container, true);
        this.editorLayout = root.findViewById(R.id.note_editor_layout);
        this.scrollView = root.findViewById(R.id.note_editor_scroll);
        this.editText = root.findViewById(R.id.note_editor_text);
        this.withinLimitLayout = root.findViewById(R.id.note_within_limit);
        this.countView = root.findViewById(R.id.note_char_count);
        this.overLimitLayout = root.findViewById(R.id.note_over_limit);
        if (this.elements == null) {
            this.elements = new ArrayList<NoteElementModel>();
        }
        if (this.elements.isEmpty()) {
            ((List<NoteElementModel>) this.elements).add(new NoteElementModel(""));
        }
        NoteElementModel element = (NoteElementModel) this.elements.get(0);
        String text = element.getElementText() != null ? element.getElementText() : "";
        this.editText.setTextState(text);
        this.countView.setText(String.valueOf(text.length()));
        // The watcher is attached after the initial text is shown, so that initial fill is not
        // written back or reported to listener.
        this.editText.addTextChangedListener(new NoteTextWatcher(this, element));
        this.editText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                focusEditor();
            }
        });
        resetLayout();
    }

    public final void focusEditor() {
        this.editText.requestFocus();
        // Exactly one element, index 0, ends up marked as in focus.
        for (NoteElementModel noteElementModel : (List<NoteElementModel>) this.elements) {
            noteElementModel.setInFocus(false);
        }
        ((NoteElementModel) this.elements.get(0)).setInFocus(true);
        this.editorLayout.setBackgroundColor(this.context.getColor(R.color.note_text_selected_background));
        // 0 is View.VISIBLE and 8 is View.GONE.
        this.withinLimitLayout.setVisibility(0);
        ViewGroup.LayoutParams layoutParams = this.editorLayout.getLayoutParams();
        // While editing, the editor takes a fixed height; resetLayout goes back to -1,
        // MATCH_PARENT.
        layoutParams.height = this.context.getResources().getDimensionPixelSize(R.dimen.note_edit_text_height);
        this.editorLayout.setLayoutParams(layoutParams);
        // Shows the right limit message at once for text already present.
        updateLimitViews(this.editText.getEditableText().toString().length());
    }

    public final void resetLayout() {
        this.editorLayout.setBackgroundColor(this.context.getColor(R.color.boschGray85));
        ViewGroup.LayoutParams layoutParams = this.editorLayout.getLayoutParams();
        layoutParams.height = -1;
        this.editorLayout.setLayoutParams(layoutParams);
        this.withinLimitLayout.setVisibility(8);
        this.overLimitLayout.setVisibility(8);
        // Clearing focus comes last so the collapsed look stays in place; gaining focus again runs
        // focusEditor.
        this.editText.clearFocus();
    }

    public final void updateLimitViews(int editTextSize) {
        // Exactly 1000 characters still counts as within the limit; 1001 shows the over-limit
        // layout.
        if (editTextSize > 1000) {
            this.overLimitLayout.setVisibility(0);
            this.withinLimitLayout.setVisibility(8);
        } else {
            this.overLimitLayout.setVisibility(8);
            this.withinLimitLayout.setVisibility(0);
        }
    }
}
