package app.thermal.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.NoteTodoModel;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Adapter for to do items.
 * Supports filtering, clearing, and item selection.
 */
public final class TodoAdapter extends ArrayAdapter<NoteTodoModel> {
    public final boolean showCompleted;
    public AdapterView.OnItemClickListener itemClickListener;
    public AdapterView parentView;
    public final int layoutRes;
    /**
     * This list stays null until filterItems runs, and it is the backing store for every
     * overridden accessor instead of ArrayAdapter's own list.
     */
    public ArrayList<NoteTodoModel> items;

    public TodoAdapter(Context context, int viewResourceId, boolean showCompleted) {
        super(context, viewResourceId);
        this.layoutRes = viewResourceId;
        this.showCompleted = showCompleted;
    }

    @Override
    public NoteTodoModel getItem(int index) {
        // Only a null list is guarded; an index past the end still throws
        // IndexOutOfBoundsException.
        if (this.items != null)
            return this.items.get(index);
        return null;
    }

    @Override
    public void add(NoteTodoModel todoModel) {
        if (this.items != null)
            this.items.add(todoModel);
    }

    @Override
    public void addAll(Collection<? extends NoteTodoModel> todos) {
        if (todos != null && todos.size() > 0)
            if (this.items != null)
                this.items.addAll(todos);
    }

    public void filterItems(ArrayList<NoteTodoModel> sourceItems) {
        items = new ArrayList<>();
        // A source of [done A, open B, done C] gives [A, C] when showCompleted is true and [B]
        // when it is false.
        if (showCompleted) {
            for (NoteTodoModel model : sourceItems) {
                if (model.isDone())
                    items.add(model);
            }
        } else {
            for (NoteTodoModel model : sourceItems) {
                if (!model.isDone())
                    items.add(model);
            }
        }
        // filterItems notifies the list itself, whereas add, addAll and clear leave notification
        // to the caller.
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        if (this.items != null)
            this.items.clear();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isEmpty() {
        // A list that does not exist yet counts as empty.
        return items != null ? items.isEmpty() : true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TodoItemHolder itemHolder;
        // The parent is remembered so that holder clicks can pass it as the AdapterView. It is
        // always the last parent that asked for any row.
        parentView = (AdapterView) parent;

        if (convertView == null || convertView.getTag() == null) {
            // layoutRes is the id given at construction. The checkbox and delete view may be
            // missing from that layout, since both are null-checked.
            convertView = View.inflate(getContext(), layoutRes, null);
            itemHolder = new TodoItemHolder(this, this);
            itemHolder.textView = convertView.findViewById(R.id.todo_text);
            itemHolder.textView.setOnClickListener(itemHolder);
            itemHolder.checkBox = convertView.findViewById(R.id.checkBox1);
            itemHolder.deleteView = convertView.findViewById(R.id.todo_delete);
            if (itemHolder.deleteView != null)
                itemHolder.deleteView.setOnClickListener(itemHolder);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (TodoItemHolder) convertView.getTag();
        }
        itemHolder.position = position;
        NoteTodoModel todoItem = getItem(position);
        if (itemHolder.checkBox != null) {
            // The checkbox listener is set on every bind, and its checked state comes from isDone,
            // so a recycled row shows the right value.
            itemHolder.checkBox.setOnClickListener(itemHolder);
            itemHolder.checkBox.setChecked(todoItem.isDone());
        }
        if (itemHolder.textView != null) {
            itemHolder.textView.setText(todoItem.getText());
        }
        if (itemHolder.deleteView != null)
            itemHolder.deleteView.setVisibility(View.VISIBLE);
        return convertView;
    }
}
