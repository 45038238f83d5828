package com.bosch.app.lib.widget;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Divider between the rows of a vertical BoschListView; the list sets the divider drawable.
 */
public class CookiePresenter extends DividerItemDecoration {

    public CookiePresenter(Context context) {
        super(context, VERTICAL);
    }
}
