package app.thermal.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Handles touches on the note editor.
 * <p>
 * Mode 0 focuses the editor on release and makes its text selectable.
 * Any other mode focuses the editor and shows the soft keyboard on release,
 * unless the touch moved in between.
 */
public final class ThermalTouchListener implements View.OnTouchListener {
    public final NoteEditorView owner;
    /**
     * 0 selects text on release. Any other value shows the keyboard on a plain tap.
     */
    public final int mode;

    public ThermalTouchListener(NoteEditorView owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }


    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The default label comes first, but the switch matches by value, so mode 0 still reaches
        // case 0.
        switch (mode) {
            default:
                // The action is not masked, so pointer events that carry index bits match none of
                // these cases.
                final int touchEvent = motionEvent.getAction();
                switch (touchEvent) {
                    // owner.selected records whether the finger moved since it went down. A drag
                    // suppresses the keyboard on release.
                    case MotionEvent.ACTION_DOWN:
                        // reset the move flag
                        owner.selected = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // trying to select
                        owner.selected = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Show keyboard if the user just clicks on the editor View
                        if (!owner.selected) {
                            owner.focusEditor();
                            final View kb = owner.editText;
                            if (kb != null) {
                                InputMethodManager inputMethodManager = (InputMethodManager) kb
                                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.showSoftInput(kb, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                }
                break;
            case 0:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    owner.focusEditor();
                    owner.editText.setTextIsSelectable(true);
                }
        }
        // Not consuming the event lets the editor's own touch handling still run.
        return false;
    }
}
