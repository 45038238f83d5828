package app.thermal.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.NoteElementModel;
import com.bosch.ptmt.thermal.ui.view.NoteEditText;

import java.util.List;

public final class NoteEditorView {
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

    public final void focusEditor() {
        this.editText.requestFocus();
        // Clears the focus flag on every element, then sets it on the first one only. The list
        // must not be empty, or get(0) throws.
        for (NoteElementModel noteElementModel : (List<NoteElementModel>) this.elements) {
            noteElementModel.setInFocus(false);
        }
        ((NoteElementModel) this.elements.get(0)).setInFocus(true);
        this.editorLayout.setBackgroundColor(this.context.getColor(R.color.note_text_selected_background));
        this.withinLimitLayout.setVisibility(0);
        ViewGroup.LayoutParams layoutParams = this.editorLayout.getLayoutParams();
        layoutParams.height = this.context.getResources().getDimensionPixelSize(R.dimen.note_edit_text_height);
        this.editorLayout.setLayoutParams(layoutParams);
        // Shows the counter or the over-limit view that fits the current text length.
        updateLimitViews(this.editText.getEditableText().toString().length());
    }

    public final void resetLayout() {
        this.editorLayout.setBackgroundColor(this.context.getColor(R.color.boschGray85));
        ViewGroup.LayoutParams layoutParams = this.editorLayout.getLayoutParams();
        // -1 is MATCH_PARENT. Visibility 8 is GONE and 0 is VISIBLE.
        layoutParams.height = -1;
        this.editorLayout.setLayoutParams(layoutParams);
        this.withinLimitLayout.setVisibility(8);
        this.overLimitLayout.setVisibility(8);
        this.editText.clearFocus();
    }

    /**
     * Exactly 1000 characters still counts as within the limit. Only more than 1000 shows the
     * over-limit view.
     */
    public final void updateLimitViews(int editTextSize) {
        if (editTextSize > 1000) {
            this.overLimitLayout.setVisibility(0);
            this.withinLimitLayout.setVisibility(8);
        } else {
            this.overLimitLayout.setVisibility(8);
            this.withinLimitLayout.setVisibility(0);
        }
    }
}
