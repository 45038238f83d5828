/*
 * Backs an expandable list with one group per element of the supplied model list. getGroupCount
 * reports the list size, and every other group or child lookup except the fixed-answer
 * hasStableIds and isChildSelectable first passes the group's model through validateGroup. IDs are
 * reported as unstable and every child as selectable.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.airbnb.epoxy.j_2;

import java.util.List;

public final class ExpandableModelAdapter extends BaseExpandableListAdapter {
    /**
     * The caller's list reference is kept as is, not copied, so the group count follows later
     * changes to that list.
     */
    public final List models;

    public ExpandableModelAdapter(Context context, List list) {
        this.models = list;
        LayoutInflater.from(context);
    }

    /**
     * List.get throws IndexOutOfBoundsException for a position outside 0 to size-1, so a bad group
     * position fails here before anything else runs.
     */
    public final void validateGroup(int groupPosition) {
        j_2.a(this.models.get(groupPosition));
    }

    public final Object getChild(int groupPosition, int childPosition) {
        validateGroup(groupPosition);
        throw null;
    }

    public final long getChildId(int groupPosition, int childPosition) {
        validateGroup(groupPosition);
        throw null;
    }

    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        validateGroup(groupPosition);
        throw null;
    }

    public final int getChildrenCount(int groupPosition) {
        validateGroup(groupPosition);
        throw null;
    }

    public final Object getGroup(int groupPosition) {
        validateGroup(groupPosition);
        return null;
    }

    /**
     * With a three-element list this gives groups 0, 1 and 2.
     */
    public final int getGroupCount() {
        return this.models.size();
    }

    public final long getGroupId(int groupPosition) {
        validateGroup(groupPosition);
        throw null;
    }

    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        validateGroup(groupPosition);
        throw null;
    }

    /**
     * False tells the list view that group and child IDs may change when the data changes.
     */
    public final boolean hasStableIds() {
        return false;
    }

    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
