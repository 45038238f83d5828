/*
 * Side-navigation panel that inflates a layout holding a close button, a title and an expandable
 * list, and adds it to this frame. When its parent is a FullWidthDrawerLayout, it picks up that
 * drawer on window attach, and the close button then closes the drawers. Without such a parent the
 * close button does nothing. Navigation data arrives later through setNavigationItemsData, which
 * wires an adapter plus group and child click listeners over the same item list.
 */
package com.bosch.app.lib.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bosch.app.lib.widget.helper.FullWidthDrawerLayout;

import java.util.List;

import navigation.NavigationAdapter;

/**
 * A special layout for Side Navigation.
 */
public class BoschSideNavigation extends FrameLayout implements View.OnClickListener {

    public static final int DEFAULT_VALUE;

    public FullWidthDrawerLayout drawerLayout;
    public ExpandableListView navigationList;
    public BoschImageView closeButton;
    public TextView titleView;

    static {
        DEFAULT_VALUE = 0;
    }

    public BoschSideNavigation(Context context) {
        super(context);
        init(context, null);
    }

    public BoschSideNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BoschSideNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {

        // The layout's root must be a ConstraintLayout or the cast throws; it is inflated without
        // attaching, and its views are looked up before the root is added.
        ConstraintLayout rootView = (ConstraintLayout)LayoutInflater.from(context)
                .inflate(res.layout.bosch_side_navigation, this,
                false);
        closeButton = rootView.findViewById(res.id.side_navigation_close);
        // This view is the click listener, and onClick picks out the close button by identity.
        closeButton.setOnClickListener(this);
        titleView = rootView.findViewById(res.id.side_navigation_title);
        navigationList = rootView.findViewById(res.id.expandableListView);
        addView(rootView);

        // The title attribute is read only when attributes are given; setTitle(String) ignores
        // null or empty text, so a missing title keeps the layout's own text.
        if (attrs != null) {
            Resources.Theme theme = context.getTheme();
            int[] attributeArray = com.bosch.ptmt.na.thermal.R.styleable.BoschSideNavigation;
            TypedArray typedArray =
                    theme.obtainStyledAttributes(attrs, attributeArray, 0, 0);

            try {
                String titleViewText = typedArray
                        .getString(res.styleable.BoschSideNavigation_title);

                setTitle(titleViewText);
            } finally {
                typedArray.recycle();
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The drawer reference is taken only from a direct parent of this type; the scrim is made
        // transparent so the content behind stays uncovered, and a small elevation is set.
        if(getParent() instanceof FullWidthDrawerLayout) {
            drawerLayout = (FullWidthDrawerLayout)getParent();
            drawerLayout.setScrimColor(Color.TRANSPARENT);
            drawerLayout.setDrawerElevation(1.0f);
        }
    }

    public void setTitle(int resourceId) {
        // The int is a string resource id; if the layout has no title view, the call does nothing.
        if (this.titleView != null) {
            titleView.setText(resourceId);
        }
    }

    public void setTitle(String titleText) {
        // Null or empty text is ignored rather than clearing the title.
        if ((this.titleView != null) && !TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            // drawerLayout is set only in onAttachedToWindow, so before attach, or under another
            // kind of parent, a click has no effect.
            if ((drawerLayout != null)) {
                drawerLayout.closeDrawers();
            }
        }
    }

    /**
     * The adapter and both click listeners receive the same items list; calling this again
     * replaces the adapter and both listeners, and single choice mode lets one entry be checked at
     * a time.
     */
    public void setNavigationItemsData(List<Object> items, SideNavigationMarker marker) {
        NavigationAdapter adapter = new NavigationAdapter(getContext(), items);

        navigationList.setAdapter(adapter);
        navigationList.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
        navigationList.setOnGroupClickListener(new SideNavigationGroupClickListener(
                this, items));
        navigationList.setOnChildClickListener(new SideNavigationChildClickListener(
                this, items));
    }

}
