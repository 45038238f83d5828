/*
 * A text view that, when built with attributes, switches to a typeface loaded from the app's
 * assets and may add an underline. Both attribute-taking constructors call applyAttributes after
 * the superclass setup, while the context-only constructor keeps the default typeface.
 */
package com.bosch.ptmt.thermal.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import dortario.ui.databinding.StyleableAttrs;

public class TextViewTTF extends AppCompatTextView {


    public TextViewTTF (final Context context) { super( context ); }
    public TextViewTTF (final Context context, final AttributeSet attrs) {
        super( context, attrs );
        applyAttributes( context, attrs );
    }

    public TextViewTTF (final Context context, final AttributeSet attrs, final int defStyle) {
        super( context, attrs, defStyle );
        applyAttributes( context, attrs );
    }


    public final void applyAttributes(final Context context, final AttributeSet attrs ) {
        // With a null attribute set nothing changes, not even the typeface.
        if( attrs != null ) {
            final TypedArray a = context.obtainStyledAttributes( attrs, StyleableAttrs.TextViewTTF );
            final String fileName = "fonts/lockicons.ttf";
            final Typeface typeface = Typeface.createFromAsset( context.getAssets(), fileName );
            setTypeface( typeface );
            // When the boolean at index 1 is true, the underline flag is OR-ed onto the current
            // paint flags so the other flags stay set.
            final boolean underlined = a.getBoolean( 1, false );
            if( underlined ) {
                setPaintFlags( getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );
            }
            // Returns the typed array for reuse, so it must not be read after this.
            a.recycle();
        }
    }
}
