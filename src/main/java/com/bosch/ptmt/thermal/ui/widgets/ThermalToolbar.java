/*
 * A Toolbar that builds image buttons from pairs of drawable resource id and click listener and
 * appends them as children. The context passed to any constructor is kept for creating those
 * buttons.
 */
package com.bosch.ptmt.thermal.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.bosch.ptmt.na.thermal.R;

import java.util.Set;

public class ThermalToolbar extends Toolbar {

    public final Context context;

    public ThermalToolbar(final Context context) {
        super( context );
        this.context = context;
    }

    public ThermalToolbar(final Context context, final AttributeSet attrs ) {
        super( context, attrs );
        this.context = context;
    }

    public ThermalToolbar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        this.context = context;
    }

    /**
     * Adds one ImageButton per pair, in the set's iteration order, so button order follows
     * whichever Set implementation the caller passes. Pairs with a null id are skipped, and each
     * call adds new buttons, so passing the same set twice gives duplicates.
     */
    public void setButtonsWithClickListeners(@NonNull final Set<Pair<Integer,View.OnClickListener>> idAndClickListeners) {
        for (Pair<Integer,View.OnClickListener> pair : idAndClickListeners) {
            if (pair.first != null) {
                final ImageButton imageButton = new ImageButton( context );
                final Drawable drawable = getResources().getDrawable( pair.first );
                imageButton.setImageDrawable( drawable );
                imageButton.setBackgroundColor( getResources().getColor( android.R.color.transparent ) );
                final LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = (int)getResources().getDimension( R.dimen.toolbar_left_margin );
                layoutParams.rightMargin = (int)getResources().getDimension( R.dimen.toolbar_right_margin  );
                // Replaces WRAP_CONTENT with the drawable's intrinsic width, so only the height
                // still wraps. The margins come from dimension resources.
                layoutParams.width = drawable.getIntrinsicWidth();
                layoutParams.gravity = 8388613; // Align to end
                imageButton.setLayoutParams( layoutParams );
                final View.OnClickListener listener = pair.second;
                // A null listener still adds the button, just without a click handler.
                if( listener != null ) {
                    imageButton.setOnClickListener( listener );
                }
                addView( imageButton );
            }
        }
    }
}
