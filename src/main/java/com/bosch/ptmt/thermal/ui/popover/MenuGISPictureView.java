/*
 * Shows a GIS picture for the selected cross-hair inside a popover menu. init inflates the item
 * layout into this view, hides its progress bar, puts a placeholder image in the picture view and
 * routes clicks on it to a GisPictureClickListener. setSelectedCrossHair then replaces the
 * placeholder with the cross-hair's own picture when the cross-hair has one.
 */
package com.bosch.ptmt.thermal.ui.popover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;

import gis.GisPictureClickListener;
import gis.GisPictureDelegate;

/**
 * Menu item for GIS picture
 */
public class MenuGISPictureView extends MenuItemView {

    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
    }

    /**
     * GIS Picture View
     */
    public ImageView pictureView;

    public MenuGISPictureView( Context context, AttributeSet attributeSet ) {
        super( context, attributeSet );
    }

    public MenuGISPictureView( Context context, AttributeSet attributeSet, int style ) {
        super( context, attributeSet, style );
    }

    /**
     * The two constructors here do not call init, so it must run before setSelectedCrossHair,
     * which uses pictureView.
     */
    @Override
    public final void init( Context context ) {
        super.init( context );
        LayoutInflater inflater = LayoutInflater.from( getContext() );
        inflater.inflate( R.layout.popover_menu_gis_picture_list, this );
        pictureView = findViewById( R.id.gis_picture_image_view );
        pictureView.setImageResource( R.drawable.img_empty );
        ProgressBar progress = findViewById( R.id.gisPictureprogressBar );
        progress.setVisibility( GONE );
        pictureView.setOnClickListener( new GisPictureClickListener( this ) );
    }

    /**
     * Set the gis picture delegate.
     *
     * @param gisPictureDelegate GisPictureDelegate
     */
    public void setGISPictureDelegate( GisPictureDelegate gisPictureDelegate ) {

    }

    @Override
    public void setSelectedCrossHair( CrossHairModel selectedCrossHair ) {
        super.setSelectedCrossHair( selectedCrossHair );
        // The model must not be null because its picture path is read; without a path, the
        // placeholder replaces any picture left from an earlier cross-hair.
        if ( selectedCrossHair.getPathToGISPicture() != null ) {
            selectedCrossHair.displayImage( this.pictureView );
        }
        else {
            pictureView.setImageResource( R.drawable.img_empty );
        }
    }
}
