/*
 * Base view for popover menu items. It holds the popover references, the title, the measure value
 * and the model currently selected in each of several kinds. The wall line, wall rect, highlighter
 * and cross-hair setters each clear the other three when their value changes, while note, object,
 * plan object and measure line are kept independently. Every selection setter except
 * setSelectedMeasureLine calls the onSelectionReset hook first. When init receives an Activity,
 * the view registers with the settings flags while it is attached to a window.
 */
package com.bosch.ptmt.thermal.ui.popover;

import app.settings.SettingsListener;
import app.settings.AppSettings;

import app.thermal.settings.ThermalSettings;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.HighlighterModel;
import com.bosch.ptmt.thermal.model.MeasureLineModel;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.ObjectModel;
import com.bosch.ptmt.thermal.model.PlanObjectModel;
import com.bosch.ptmt.thermal.model.WallLineModel;
import com.bosch.ptmt.thermal.model.WallRectModel;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;

/**
 * Widget for displaying items in popovers
 */
public class MenuItemView extends FrameLayout implements SettingsListener {

    public float measureValue;
    public String title;
    public MenuPopover menuPopover;
    public TitlePopover popover;

    public ObjectModel selectedObject;
    public WallRectModel selectedWallRect;
    public WallLineModel selectedWallLine;
    public NoteModel selectedNote;
    public MeasureLineModel selectedMeasureLine;
    public HighlighterModel selectedHighlighter;
    public CrossHairModel selectedCrossHair;
    public PlanObjectModel selectedPlanObject;
    public boolean autoCommit;
    /**
     * Settings flags taken in init; stays null when init was not given an Activity, and then
     * attach and detach register nothing.
     */
    public AppSettings listener;

    public MenuItemView( Context context ) {
        super( context );
    }

    /**
     * The only constructor here that calls init; the others leave listener null unless init is run
     * later.
     */
    public MenuItemView( Context context, String title ) {
        super( context );
        this.title = title;
        init( context );
    }

    public MenuItemView( Context context, AttributeSet attributeSet ) {
        super( context, attributeSet );
    }

    public MenuItemView( Context context, AttributeSet attributeSet, int style ) {
        super( context, attributeSet, style );
    }

    /**
     * MenuGISPictureView overrides this to inflate its layout and calls super first, so the
     * listener is still picked up.
     */
    public void init( Context context ) {
        if ( context instanceof Activity ) {
            // The cast requires the app settings to be ThermalSettings; its flags object is what
            // this view registers with.
            ThermalSettings settings = (ThermalSettings) ThermalApp.getSettings( (Activity) context );
            listener = settings.getFlags();
        }
    }

    public float getMeasureValue() {
        return measureValue;
    }

    public MenuPopover getMenuPopover() {
        return menuPopover;
    }

    public TitlePopover getPopover() {
        return popover;
    }

    public CrossHairModel getSelectedCrossHair() {
        return selectedCrossHair;
    }

    public HighlighterModel getSelectedHighlighter() {
        return selectedHighlighter;
    }

    /**
     * @return Returns the selected measure line model
     */
    public MeasureLineModel getSelectedMeasureLine() {
        return selectedMeasureLine;
    }

    /**
     * @return Returns the selected note
     */
    public NoteModel getSelectedNote() {
        return selectedNote;
    }

    /**
     * @return Returns the selected object
     */
    public ObjectModel getSelectedObject() {
        return selectedObject;
    }

    /**
     * @return Returns the selected plan object
     */
    public PlanObjectModel getSelectedPlanObject() {
        return selectedPlanObject;
    }

    public WallLineModel getSelectedWallLine() {
        return selectedWallLine;
    }

    public WallRectModel getSelectedWallRect() {
        return selectedWallRect;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void onSettingsChanged( AppSettings settings ) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if ( listener != null ) {
            // Pairs with removeListener in onDetachedFromWindow, so the view is registered only
            // while attached.
            listener.addListener( this );
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if ( listener != null ) {
            listener.removeListener( this );
        }
        super.onDetachedFromWindow();
    }

    /**
     * Determine whether this item accepts measure values or not
     *
     * @return true if this item accepts measure values
     */
    public boolean acceptsMeasureValue() {
        // MenuPopover forwards measure values only to items returning true here and also checks it
        // in isEditMode.
        return false;
    }

    public void setAutoCommit( final boolean autoCommit ) {
        this.autoCommit = autoCommit;
    }

    public void setIsTop( boolean isTop ) {

    }

    public void setMeasureValue( float measureValue ) {
        this.measureValue = measureValue;
    }

    public void setMenuPopover( MenuPopover menuPopover ) {
        this.menuPopover = menuPopover;
    }

    public void setPopover( TitlePopover popover ) {
        this.popover = popover;
    }

    public void setSelectedCrossHair( CrossHairModel crossHairModel ) {
        // The hook runs on every call, even for the same model; the other three kinds are cleared
        // only when the model changes, and passing null over a selected cross-hair leaves all four
        // empty.
        onSelectionReset();
        if ( selectedCrossHair != crossHairModel ) {
            this.selectedCrossHair = crossHairModel;
            selectedWallRect = null;
            selectedWallLine = null;
            selectedHighlighter = null;
        }
    }

    public void setSelectedHighlighter( HighlighterModel highlighterModel ) {
        onSelectionReset();
        if ( selectedHighlighter != highlighterModel ) {
            this.selectedHighlighter = highlighterModel;

            selectedWallLine = null;
            selectedWallRect = null;
            selectedCrossHair = null;
        }
    }

    public void setSelectedMeasureLine( MeasureLineModel measureLine ) {
        // Unlike the other selection setters, this neither calls onSelectionReset nor clears other
        // kinds.
        this.selectedMeasureLine = measureLine;
    }

    public void setSelectedNote( NoteModel note ) {
        onSelectionReset();
        if ( selectedNote != note ) {
            this.selectedNote = note;
        }
    }

    public void setSelectedObject( ObjectModel object ) {
        onSelectionReset();
        if ( selectedObject != object ) {
            this.selectedObject = object;
        }
    }

    public void setSelectedPlanObject( PlanObjectModel planObjectModel ) {
        onSelectionReset();
        if ( selectedPlanObject != planObjectModel ) {
            this.selectedPlanObject = planObjectModel;
        }
    }

    public void setSelectedWallLine( WallLineModel wallLine ) {
        onSelectionReset();
        if ( selectedWallLine != wallLine ) {
            this.selectedWallLine = wallLine;

            selectedWallRect = null;
            selectedCrossHair = null;
            selectedHighlighter = null;
        }
    }

    public void setSelectedWallRect( WallRectModel wallRect ) {
        onSelectionReset();
        if ( selectedWallRect != wallRect ) {
            this.selectedWallRect = wallRect;

            selectedWallLine = null;
            selectedCrossHair = null;
            selectedHighlighter = null;
        }
    }

    public void setTitle( String title ) {
        this.title = title;
    }

    @Override
    public final String toString() {
        // A null title falls back to the default View string.
        return ( this.title == null ) ? super.toString() : this.title;
    }

    /**
     * Hook run before each selection change and by MenuPopover.selectItem for every item; empty in
     * this class.
     */
    public void onSelectionReset() {
    }
}
