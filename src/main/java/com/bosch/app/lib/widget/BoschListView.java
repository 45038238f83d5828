/*
 * RecyclerView preset to look like a vertical list. Each constructor calls configure, which
 * installs a vertical LinearLayoutManager, a divider decoration, a fixed-size flag and animation
 * settings. Callers then only need to attach an adapter.
 */
package com.bosch.app.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * Custom RecyclerView styled as ListView
 */
public class BoschListView extends RecyclerView {

    public BoschListView(Context context) {
        super(context);
        configure(context);
    }

    public BoschListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    public BoschListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure(context);
    }

    public final void configure(Context context) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);

        // The decoration is added only if the divider drawable resolves; when it does not, no
        // divider decoration is added at all.
        DividerItemDecoration dividerItemDecoration = new CookiePresenter(context);
        Drawable dividerDrawable = ContextCompat.getDrawable(context, app.drawable.DrawableIds.bosch_list_divider);
        if(dividerDrawable != null){
            dividerItemDecoration.setDrawable(dividerDrawable);
            addItemDecoration(dividerItemDecoration);
        }

        // Fixed size tells the RecyclerView that changes to adapter content do not change its own
        // size, so it can skip laying itself out again for them.
        setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = getItemAnimator();
        // Change animations are switched off so an updated item redraws in place instead of
        // cross-fading; the cast is guarded because another animator type may be set.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(false);
        }
    }
}
