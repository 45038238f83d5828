package app.ui2;

import android.view.View;

import app.thermal.ui.NoteListAdapter;
import app.thermal.ui.ToDoListAdapter;
import callbacks.AudioNoteHost;
import com.bosch.ptmt.thermal.model.NoteModel;

/**
 * Click listener for a list row's item actions. The {@code kind} tag selects the behaviour:
 * <ul>
 *     <li>0: "rename" in an item sheet; target is the sheet, value the sheet's host, which is told
 *     to rename the item at position (see {@link AudioNoteHost#onCountUpdated(int)}).</li>
 *     <li>1: overflow icon of a note row; target is the {@link NoteListAdapter}, value the note.
 *     Opens the item sheet for the note.</li>
 *     <li>2: overflow icon of a to-do row; target is the {@link ToDoListAdapter}, value the to-do
 *     note. Opens the item sheet for the to-do.</li>
 * </ul>
 */
public final class ItemClickListener implements View.OnClickListener {

    public final Object target;
    public final int position;
    public final Object value;
    public final int kind;

    public ItemClickListener(Object target, int position, Object value, int kind) {
        this.target = target;
        this.position = position;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Target and value are cast per kind, so the caller must pass the pair matching the kind.
        switch (kind) {
            case 0: {
                com.google.android.material.bottomsheet.BottomSheetDialog sheet =
                        (com.google.android.material.bottomsheet.BottomSheetDialog) target;
                // The host's rename callback takes the row position.
                ((AudioNoteHost) value).onCountUpdated(position);
                ImportHelper.dismissIfShowing(ImportHelper.currentSheet);
                if (sheet.isShowing()) {
                    sheet.dismiss();
                }
                break;
            }
            case 1: {
                NoteListAdapter adapter = (NoteListAdapter) target;
                NoteModel note = (NoteModel) value;
                // The sheet reads the note and its project from these shared fields, so they are
                // set just before it opens.
                ImportHelper.currentNote = note;
                ImportHelper.currentProject = adapter.currentProject();
                ImportHelper.showThermoShareSheet(adapter.context, note.getName(), adapter, position,
                        "Note Model", view, adapter.getConditionResult());
                break;
            }
            default: {
                ToDoListAdapter adapter = (ToDoListAdapter) target;
                NoteModel todo = (NoteModel) value;
                ImportHelper.currentNote = todo;
                ImportHelper.currentProject = adapter.getProject();
                ImportHelper.showThermoShareSheet(adapter.context, todo.getName(), adapter, position,
                        "Todo Model", view, adapter.helperAdapter);
                break;
            }
        }
    }
}
