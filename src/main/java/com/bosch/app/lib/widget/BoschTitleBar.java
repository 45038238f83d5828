/*
 * App bar that inflates the app header layout into itself in both constructors, so the header
 * views are its children as soon as it is created.
 */
package com.bosch.app.lib.widget;

import res.LayoutResourceIds;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

public class BoschTitleBar extends AppBarLayout {

    public BoschTitleBar(Context context) {
        super(context);
        inflate(context, LayoutResourceIds.bosch_app_header, this);
    }

    public BoschTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, LayoutResourceIds.bosch_app_header, this);
    }
}
