/*
 * Keeps the views of one to-do row and serves as their click listener. Every tap on the text,
 * checkbox or delete view goes to the adapter's itemClickListener with the row position and the
 * tapped view's id, so the receiver tells the actions apart by that id.
 */
package app.thermal.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holder for the to do list items
 */
public final class TodoItemHolder implements View.OnClickListener {
    public CheckBox checkBox;
    public TextView textView;
    public View deleteView;

    public int position;
    public final TodoAdapter adapter;
    public final TodoAdapter listAdapter;

    public TodoItemHolder(TodoAdapter adapter, TodoAdapter listAdapter) {
        this.adapter = adapter;
        this.listAdapter = listAdapter;
    }


    public void onClick(View view) {
        final AdapterView.OnItemClickListener listener = listAdapter.itemClickListener;
        if (listener != null)
            listener.onItemClick(adapter.parentView, view, position, view.getId());
    }
}
