package com.bosch.ptmt.thermal.ui.popover;

import app.thermal.AnnotationType;

import app.ui2.ThermalUtils;

import watchers.NoteTextWatcher;

import app.listeners.ActivityResultListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.thermal.ui.TodoAdapter;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.NoteElementModel;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.NoteTodoModel;
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;

import java.util.ArrayList;

/**
 * One instance is registered as the listener for all of its own child views, so each callback
 * checks which view or list fired before acting.
 */
public class NotePopover extends TitlePopover implements TextView.OnEditorActionListener, AdapterView.OnItemClickListener, ActivityResultListener, View.OnFocusChangeListener, View.OnClickListener {

    /**
     * The last item of this list is the target for picked images and for the pending undo text
     * committed in onClick.
     */
    public final ListView elementsList;
    /**
     * Overwritten with the last item of elementsList whenever onClick, handleIntent or
     * handleImageUri runs.
     */
    public NoteElementModel selectedElement;
    public final ViewGroup textContainer;
    public final ViewGroup todoContainer;
    public final TodoAdapter todoAdapter;
    public final TodoAdapter completedAdapter;
    public final ListView todoList;
    public final ListView completedList;
    public final Button addButton;
    public final EditText todoInput;
    public final TextView todoCount;
    public final TextView completedHeader;

    public NotePopover(ViewGroup parent) {
        super(parent);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popover_note, frameContainer);


        textContainer = contentView.findViewById(R.id.popover_note_text_container);
        elementsList = findViewById(R.id.popover_note_elements_list);
        elementsList.setOnFocusChangeListener(this);
        todoContainer = contentView.findViewById(R.id.popover_note_todo_container);
        todoAdapter = new TodoAdapter(getContext(), R.layout.list_item_todo, false);
        todoAdapter.itemClickListener = this;
        todoList = contentView.findViewById(R.id.popover_note_todo_list);
        todoList.setAdapter(todoAdapter);
        completedAdapter = new TodoAdapter(getContext(), R.layout.list_item_todo, true);
        completedAdapter.itemClickListener = this;
        completedList = contentView.findViewById(R.id.popover_note_todo_list_completed);
        completedList.setAdapter(completedAdapter);
        addButton = contentView.findViewById(R.id.popover_note_todo_add_button);
        addButton.setOnClickListener(this);
        // The button starts disabled, and this class never enables it itself.
        addButton.setEnabled(false);
        todoInput = contentView.findViewById(R.id.popover_note_todo_input);
        todoInput.setOnFocusChangeListener(this);
        todoInput.setOnEditorActionListener(this);
        // Both containers start at a 300dp minimum width, the same value updateLayoutSize restores
        // later.
        if (textContainer != null) {
            textContainer.setMinimumWidth(ThermalUtils.dpToPixels(300.0F));
        }
        if (todoContainer != null) {
            todoContainer.setMinimumWidth(ThermalUtils.dpToPixels(300.0F));
        }
        todoInput.addTextChangedListener(new NoteTextWatcher(this, 8));
        todoCount = contentView.findViewById(R.id.popover_note_todo_count);
        completedHeader = contentView.findViewById(R.id.popover_note_completed_header);

        setListViewHeightBasedOnChildren(todoList);
        setListViewHeightBasedOnChildren(completedList);
    }

    private AbstractBaseActivity getActivity() {
        Context ctx = getContext();
        if (ctx instanceof AbstractBaseActivity) {
            return (AbstractBaseActivity) ctx;
        }
        return null;
    }

    private static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) return;

        TodoAdapter listAdapter = (TodoAdapter) listView.getAdapter();
        if (listAdapter == null) return;

        // The list's current width goes into an UNSPECIFIED spec, so each row is measured with no
        // width limit and chooses its own height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as convertView, so a single view is reused to
            // measure every row.
            view = listAdapter.getView(i, view, listView);
            view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The heights of all rows are added, plus one divider between each pair. For example, 3
        // rows of 40px with a 2px divider give 120 + 2 * 2 = 124.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }


    public NoteElementModel getNoteElement() {
        return selectedElement;
    }

    /**
     * The input is cleared before the blank check, so whitespace-only text is thrown away rather
     * than left in the field. Requires selectedNote to be set.
     */
    public final void addTodoFromInput() {
        String text = todoInput.getText().toString();
        todoInput.getText().clear();
        if (text == null || text.trim().length() == 0) return;

        NoteTodoModel noteTodo = new NoteTodoModel(text);
        selectedNote.addTodo(noteTodo);
        refreshTodos();
    }

    /**
     * True while this popover shows a note, so undo and redo act on the note's own history
     * instead of the drawing's.
     */
    public final boolean isNoteUndoActive() {
        return selectedNote != null && isShowing();
    }

    public final void refreshTodos() {
        todoInput.getText().clear();
        if (selectedNote.getAllOpenTodos().size() > 0) {
            todoCount.setVisibility(VISIBLE);
            todoList.setVisibility(VISIBLE);
            if(selectedNote.getAllOpenTodos().size() == 1) {
                todoCount.setText(selectedNote.getAllOpenTodos().size() + " " + getResources().getString(R.string.to_do));
            }else{
                todoCount.setText(selectedNote.getAllOpenTodos().size() + " " + getResources().getString(R.string.todos));
            }
        } else {
            todoCount.setVisibility(GONE);
            todoList.setVisibility(GONE);
        }
        // A list and its header are hidden whenever its count is zero, so empty sections take no
        // space.
        if ((selectedNote.getTodos().size() - selectedNote.getAllOpenTodos().size()) > 0) {
            completedHeader.setVisibility(VISIBLE);
            completedList.setVisibility(VISIBLE);
        } else {
            completedHeader.setVisibility(GONE);
            completedList.setVisibility(GONE);
        }
        todoAdapter.filterItems(selectedNote.getTodos());
        todoAdapter.notifyDataSetChanged();
        completedAdapter.filterItems(selectedNote.getTodos());
        completedAdapter.notifyDataSetChanged();
        // Heights are recomputed after the adapters change, since the lists size themselves only
        // through this call.
        setListViewHeightBasedOnChildren(todoList);
        setListViewHeightBasedOnChildren(completedList);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // AdapterView returns null for a negative position, so an empty list gives count - 1 = -1,
        // yields null, and skips the commit.
        this.selectedElement = (NoteElementModel) elementsList.getItemAtPosition(elementsList.getCount() - 1);
        if (this.selectedElement != null) {
            // Pending undo text is copied into the element only when it is non-empty and does not
            // end with a space. Resetting it to " " marks it as used, so a second click does not
            // apply it again.
            if (!this.selectedElement.getNoteUndoText().endsWith(" ") && !this.selectedElement.getNoteUndoText().isEmpty()) {
                this.selectedElement.setElementText(this.selectedElement.getNoteUndoText());
                this.selectedElement.setNoteUndoText(" ");
            }
        }
        // Only the add button has a case, and any other view only goes through the undo commit
        // above.
        switch (view.getId()) {
            case R.id.popover_note_todo_add_button:
                addTodoFromInput();
                break;
        }
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v == todoInput && actionId == EditorInfo.IME_ACTION_DONE)  {
            addTodoFromInput();
        }else if(v == todoInput && event != null){
            if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                addTodoFromInput();
            }
        }
        return false;
    }

    /**
     * Null while the popover sits at its normal place; otherwise holds its bounds relative to the
     * parent from before it was expanded.
     */
    public Rect savedRect;

    @Override
    public final void onFocusChange(View view, boolean focused) {
        // Text notes never move. The null check on savedRect makes repeated focus gains expand
        // only once.
        if (selectedNote == null || selectedNote.getNoteType() == AnnotationType.Text) return;
        if (focused) {
            if (isVisibleNow() && savedRect == null) {
                savedRect = new Rect();
                getGlobalVisibleRect(savedRect);
                // The popover's global rect is made relative to the parent by subtracting the
                // parent's global origin.
                Point parentOrigin = new Point();
                ((View) getParent()).getGlobalVisibleRect(new Rect(), parentOrigin);
                savedRect.offset(-parentOrigin.x, -parentOrigin.y);
                Rect parentRect = getParentRect();
                // Expanded width is 75% of the parent, centred, 12dp from the top. For example, a
                // 1000px parent gives width 750 and x = (1000 - 750) / 2 = 125.
                int width = (int) ((float) parentRect.width() * 0.75f);
                int x = (parentRect.width() - width) / 2;
                int y = ThermalUtils.dpToPixels(12.0F);
                setClampedPosition(x, y);
                setWidth(width);
            }
        } else {
            // Restoring bounds and clearing savedRect lets the next focus gain expand again.
            if (savedRect != null) {
                setClampedPosition(savedRect.left, savedRect.top);
                setWidth(savedRect.width());
                savedRect = null;
            }
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapterView != null && adapterView.getId() == R.id.popover_note_todo_list) {
            NoteTodoModel noteTodoModel = todoAdapter.getItem(position);
            if (noteTodoModel != null) {
                if (id == R.id.todo_checkbox) {
                    selectedNote.removeTodo(noteTodoModel);
                } else if (id == R.id.todo_textview) {
                    selectedNote.setTodo(noteTodoModel, !noteTodoModel.isDone());
                }
                refreshTodos();
            }
        } else if (adapterView != null && adapterView.getId() == R.id.popover_note_todo_list_completed) {
            NoteTodoModel noteTodoModel = completedAdapter.getItem(position);
            if (noteTodoModel != null) {

                if (id == R.id.todo_checkbox) {
                    selectedNote.removeTodo(noteTodoModel);
                } else if (id == R.id.todo_textview) {
                    selectedNote.setTodo(noteTodoModel, !noteTodoModel.isDone());
                }
                refreshTodos();
            }
        }
    }

    @Override
    public final void handleIntent(Intent data) {
        Uri fileUri = ThermalUtils.getIntentUri(data);


        selectedElement = (NoteElementModel) elementsList.getItemAtPosition(elementsList.getCount() - 1);
        if (selectedElement == null) return;
        selectedElement.setImage(getContext(), selectedNote.getImagesFolder(), fileUri);
    }


    @Override
    public final void handleImageUri(Uri imageUri) {

        selectedElement = (NoteElementModel) elementsList.getItemAtPosition(elementsList.getCount() - 1);
        if (selectedElement == null) return;
        selectedElement.setImage(getContext(), selectedNote.getImagesFolder(), imageUri);
        if (getSelectedNote() != null) {
            getSelectedNote().setModified(true);
        }
    }

    @Override
    public void setSelectedNote(NoteModel note) {
        super.setSelectedNote(note);
        if (note == null) return;
        if (note.getNoteType() == AnnotationType.Text) {
            setTitle(R.string.new_note_name);
            textContainer.setVisibility(View.VISIBLE);
            todoContainer.setVisibility(View.GONE);
        } else if (note.getNoteType() == AnnotationType.Image) {
            setTitle(R.string.picture);
            textContainer.setVisibility(View.GONE);
            todoContainer.setVisibility(View.GONE);
        } else if (note.getNoteType() == AnnotationType.Todos) {
            setTitle(R.string.todos);
            refreshTodos();
            todoAdapter.filterItems(note.getTodos());
            textContainer.setVisibility(View.GONE);
            todoContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setWidth(int width) {
        super.setWidth(width);

        if (textContainer != null) {
            textContainer.setMinimumWidth(width);
        }
        if (todoContainer != null) {
            todoContainer.setMinimumWidth(width);
        }
    }

    @Override
    public final void scheduleReposition() {
    }

    @Override
    public final void updateLayoutSize() {
        super.updateLayoutSize();
        int width = ThermalUtils.dpToPixels(300.0F);
        setWidth(width);
    }
}
