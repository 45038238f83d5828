/*
 * Handles a child-row click in the side navigation's expandable list: it looks up the clicked
 * row's group in the list captured at construction and hands that entry to com.airbnb.epoxy.j_2.a.
 */
package com.bosch.app.lib.widget;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

public final class SideNavigationChildClickListener implements ExpandableListView.OnChildClickListener {
    public final BoschSideNavigation sideNavigation;
    public final List groups;

    public SideNavigationChildClickListener(BoschSideNavigation boschSideNavigation, List list) {
        this.sideNavigation = boschSideNavigation;
        this.groups = list;
    }

    @Override // android.widget.ExpandableListView.OnChildClickListener
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        int defaultState = BoschSideNavigation.DEFAULT_VALUE;
        this.sideNavigation.getClass();
        // Only groupPosition is read, so all children of one group give the same entry.
        com.airbnb.epoxy.j_2.a(this.groups.get(groupPosition));
        throw null;
    }
}
