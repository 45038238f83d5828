/*
 * Feeds an ExpandableListView from one flat list: every item becomes a group row, and an item that
 * is a List also supplies its elements as child rows. Counts, lookups and views all index the same
 * items list, so positions passed in must lie within it. Rows reuse a recycled view when given,
 * else inflate a built-in platform layout and set its text1 field.
 */
package navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * Entries of a BoschSideNavigation: every item is a group row showing the item's text; an item
 * that is itself a list has its elements as child rows.
 */
public final class NavigationAdapter extends BaseExpandableListAdapter {
    public final Context context;
    public final List<Object> items;
    public final LayoutInflater inflater;

    public NavigationAdapter(Context context, List<Object> items) {
        this.context = context;
        // A null list is treated as empty, so the adapter shows no groups instead of failing on
        // size.
        this.items = items != null ? items : Collections.emptyList();
        this.inflater = LayoutInflater.from(context);
    }

    private List<?> childrenOf(int groupPosition) {
        Object item = items.get(groupPosition);
        // A non-list item has no children, so it gets zero child rows; e.g. items ["A", ["x",
        // "y"]] give 0 children for group 0 and 2 for group 1.
        return item instanceof List ? (List<?>) item : Collections.emptyList();
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenOf(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        // A list item's group row shows empty text, since its content appears as child rows; other
        // items go through String.valueOf, so a null item prints as "null".
        Object item = items.get(groupPosition);
        ((TextView) view.findViewById(android.R.id.text1))
                .setText(item instanceof List ? "" : String.valueOf(item));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1))
                .setText(String.valueOf(getChild(groupPosition, childPosition)));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
