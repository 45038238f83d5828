/*
 * Handles a group-header click in the side navigation's expandable list: it fetches the entry at
 * the clicked group's position from the list captured at construction and hands it to
 * com.airbnb.epoxy.j_2.a.
 */
package com.bosch.app.lib.widget;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

public final class SideNavigationGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final BoschSideNavigation sideNavigation;
    public final List groups;

    public SideNavigationGroupClickListener(BoschSideNavigation boschSideNavigation, List list) {
        this.sideNavigation = boschSideNavigation;
        this.groups = list;
    }

    @Override // android.widget.ExpandableListView.OnGroupClickListener
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        int defaultState = BoschSideNavigation.DEFAULT_VALUE;
        this.sideNavigation.getClass();
        // An index outside the list makes get throw before the call.
        com.airbnb.epoxy.j_2.a(this.groups.get(groupPosition));
        throw null;
    }
}
