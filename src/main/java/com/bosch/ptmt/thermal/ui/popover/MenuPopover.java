/*
 * Hosts a set of MenuItemViews in a titled popover: a MenuAdapter lists them in a RecyclerView,
 * and the active item's view sits alone in listContainer. Selections set on the popover are stored
 * on it and pushed to every item, and selectItem and moveTo push them again onto the active item.
 * selectItem and rebuildAdapter keep selectedItemPosition and the adapter's selectedPosition
 * equal. List clicks come back through onItemClick into selectItem, and setMeasureValue forwards
 * values to the items that accept them.
 */
package com.bosch.ptmt.thermal.ui.popover;

import app.thermal.StairType;

import app.ui2.ThermalUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.thermal.ui.MenuAdapter;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.HighlighterModel;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.ObjectModel;
import com.bosch.ptmt.thermal.model.PlanObjectModel;
import com.bosch.ptmt.thermal.model.WallLineModel;
import com.bosch.ptmt.thermal.model.WallRectModel;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.bosch.ptmt.thermal.utils.SpanningLinearLayoutManager;

/**
 * Specialized Popover that contains a collection of menu items
 */
public class MenuPopover extends TitlePopover  implements AdapterView.OnItemClickListener,View.OnClickListener {

    /**
     * Passed to each MenuAdapter built here and written by the two-argument
     * setSelectedHighlighter.
     */
    public boolean colorsSelected;
    public MenuAdapter adapter;
    public MenuItemView[] menuItems;
    /**
     * Starts at 0, matching the first item shown by the constructor, so selectItem(0) returns at
     * once and selectedItem stays null until another index is selected.
     */
    public int selectedItemPosition;
    /**
     * The item whose selections moveTo and selectItem refresh; null until selectItem accepts a new
     * index.
     */
    public MenuItemView selectedItem;
    /** True while a value field of a MenuValueView of this popover is open for editing. */
    public boolean editing;

    public MenuPopover( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    /**
     * Each item gets this popover as both its menu popover and its title popover, and the first
     * item is put on screen without going through selectItem.
     */
    public MenuPopover( ViewGroup globalBounds, MenuItemView... menuItems ) {
        super( globalBounds );
        setTitle( "" );
        this.menuItems = menuItems;
        // The menu layout is inflated into the inherited frameContainer and supplies the list and
        // the container for the active item's view.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View view = inflater.inflate( R.layout.popover_content_menu, frameContainer );

        menuItemList = view.findViewById( R.id.menuItemList );
        listContainer = view.findViewById( R.id.itemViewContainer );
        adapter = new MenuAdapter( getContext(), colorsSelected, false, menuItems );
        for ( MenuItemView item : menuItems ) {
            item.setMenuPopover( this );
            item.setPopover( this );
        }

        LinearLayoutManager horizontalLayout;
        DividerItemDecoration decoration;
        // Tablets and landscape screens list items vertically; phones in portrait use a horizontal
        // SpanningLinearLayoutManager, each with a divider decoration in the matching direction.
        if (ThermalUtils.isTablet(getContext()) || ThermalUtils.isLandscape(getContext())) {
            horizontalLayout = new LinearLayoutManager( getContext(), LinearLayoutManager.VERTICAL, false );
            menuItemList.setLayoutManager( horizontalLayout );
            menuItemList.setHasFixedSize( true );
            decoration = new DividerItemDecoration( menuItemList.getContext(), LinearLayoutManager.VERTICAL );
        } else {
            horizontalLayout = new SpanningLinearLayoutManager( getContext(), LinearLayoutManager.HORIZONTAL, false );
            menuItemList.setLayoutManager( horizontalLayout );
            decoration = new DividerItemDecoration( menuItemList.getContext(), LinearLayoutManager.HORIZONTAL );
        }
        menuItemList.addItemDecoration( decoration );
        menuItemList.setItemAnimator( new DefaultItemAnimator() );
        menuItemList.setAdapter( adapter );
        // Clicks in the list reach onItemClick, which selects that position.
        adapter.itemClickListener = this;
        if ( this.menuItems.length > 0 ) {
            showItem( this.menuItems[ 0 ] );
        }
    }

    /**
     * True while the selected menu item has a value field open, so that back only ends that edit
     * (see PicturePopupLayerView.runSelectedMenuAction).
     */
    public final boolean isEditMode() {
        // All three must hold: editing, a position inside the array, and an item that accepts
        // measure values; the bounds check keeps a stale position from indexing past the array.
        return editing && menuItems != null && getSelectedItemPosition() < menuItems.length
                && menuItems[getSelectedItemPosition()].acceptsMeasureValue();
    }

    @Override
    public final boolean hasSelectedNote() {
        return ( getSelectedNote() != null );
    }

    /**
     * Get the position of the selected (active) item in the menu
     */
    public int getSelectedItemPosition() {
        return this.selectedItemPosition;
    }

    public float getViewHeight() {
        return ThermalUtils.toPixelsFloat( 220, getContext() );
    }

    @Override
    public final void moveTo( int x, int y ) {
        // Stored selections go to the active item in this order, and MenuItemView's wall line,
        // wall rect, highlighter and cross-hair setters clear one another, so the last non-null
        // one wins: with a wall line and a cross-hair both stored, the item ends with only the
        // cross-hair.
        if ( selectedItem != null ) {
            if ( selectedObject != null ) {
                selectedItem.setSelectedObject( selectedObject );
            }
            if ( selectedNote != null ) {
                selectedItem.setSelectedNote( selectedNote );
            }
            if ( selectedPlanObject != null ) {
                selectedItem.setSelectedPlanObject( selectedPlanObject );
            }
            if ( selectedWallLine != null ) {
                selectedItem.setSelectedWallLine( selectedWallLine );
            }
            if ( selectedWallRect != null ) {
                selectedItem.setSelectedWallRect( selectedWallRect );
            }
            if ( selectedHighlighter != null ) {
                selectedItem.setSelectedHighlighter( selectedHighlighter );
            }
            if ( selectedCrossHair != null ) {
                selectedItem.setSelectedCrossHair( selectedCrossHair );
            }
        }
        super.moveTo( x, y );
    }

    /**
     * Reset the data list of the menu
     */
    public final void rebuildAdapter( boolean showSelection ) {
        // Only phones in landscape get a new adapter; elsewhere the call does nothing, including
        // ignoring showSelection.
        if ( !ThermalUtils.isTablet(getContext())  && ThermalUtils.isLandscape(getContext()))
        {
            adapter = new MenuAdapter( getContext(), colorsSelected, showSelection, menuItems );
            menuItemList.setAdapter( adapter );
            MenuAdapter newAdapter = adapter;
            int index = this.getSelectedItemPosition();
            // The new adapter takes the current position so the highlighted entry survives the
            // rebuild.
            if ( index != newAdapter.selectedPosition ) {
                newAdapter.selectedPosition = index;
                newAdapter.notifyDataSetChanged();
            }
            adapter.itemClickListener = this;
        }
    }

    /**
     * Select the given menu item
     */
    public final void selectItem(int index) {
        // Reselecting the current index returns before any reset or refresh.
        if ( this.selectedItemPosition == index ) {
            return;
        }
        // Every item's hook runs before the new item receives the stored selections.
        for ( MenuItemView item : menuItems ) {
            item.onSelectionReset();
        }
        // index must be valid for adapter.menuItems, as it is not range-checked here.
        this.selectedItem = adapter.menuItems[ index ];
        if ( selectedWallLine != null ) {
            selectedItem.setSelectedWallLine( selectedWallLine );
        }
        if ( selectedWallRect != null ) {
            selectedItem.setSelectedWallRect( selectedWallRect );
        }
        if ( selectedHighlighter != null ) {
            selectedItem.setSelectedHighlighter( selectedHighlighter );
        }
        if ( selectedObject != null ) {
            selectedItem.setSelectedObject( selectedObject );
        }
        if ( selectedNote != null ) {
            selectedItem.setSelectedNote( selectedNote );
        }
        if ( selectedMeasureLine != null ) {
            selectedItem.setSelectedMeasureLine( selectedMeasureLine );
        }
        if ( selectedCrossHair != null ) {
            selectedItem.setSelectedCrossHair( selectedCrossHair );
        }
        // An item that already has a parent is not re-added; otherwise showItem makes it the only
        // view in the container.
        if ( selectedItem.getParent() == null ) {
            showItem( selectedItem );
        }
        this.selectedItemPosition = index;
        if ( index != adapter.selectedPosition ) {
            adapter.selectedPosition = index;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the item view in the container
     *
     * @param itemView the view to add
     */
    public final void showItem( @NonNull final MenuItemView itemView ) {
        FrameLayout.LayoutParams params;
        // Without a note, the item wraps its content and is centred, except on a phone in
        // landscape where no gravity is set; with a note, it fills the width, and on a phone in
        // landscape the height too.
        if ( !hasSelectedNote() ) {
            params = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
            if (ThermalUtils.isTablet(getContext())) {
                params.gravity = Gravity.CENTER;
            } else {
                if (!ThermalUtils.isLandscape(getContext())) {
                    params.gravity = Gravity.CENTER;
                }
            }
        } else {
            if (hasSelectedNote() && !ThermalUtils.isTablet(getContext()) && ThermalUtils.isLandscape(getContext())) {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
            } else {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
            }
        }

        // The title follows the first stored selection among wall line, wall rect and highlighter;
        // with none of these, the current title stays.
        if ( selectedWallLine != null ) {
            setTitle( R.string.distance );
        }
        else if ( selectedWallRect != null ) {
            setTitle( R.string.area );
        }
        else if ( selectedHighlighter != null ) {
            setTitle( R.string.colors );
        }
        // Emptying the container first keeps one item view on screen at a time.
        listContainer.removeAllViews();
        listContainer.addView( itemView, params );
    }

    @Override
    public void onClick( View v ) {

    }

    @Override
    public final void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        selectItem( position );
    }

    @Override
    public void setMeasureValue( float value, int metricType ) {
        super.setMeasureValue( value, metricType );
        for ( MenuItemView item : menuItems ) {
            // Items whose selected plan object is of the stairs type are skipped, as are items
            // that do not accept measure values.
            if ( item.getSelectedPlanObject() == null || item.getSelectedPlanObject().getPlanObjectType() != StairType.Stairs )
            {
                if ( item.acceptsMeasureValue() ) {
                    item.setMeasureValue( value );
                }
            }
        }
    }

    @Override
    public void setSelectedCrossHair( CrossHairModel selectedCrossHair ) {
        super.setSelectedCrossHair( selectedCrossHair );
        // A null cross-hair only reaches the superclass; the items keep their previous cross-hair.
        if ( selectedCrossHair != null ) {
            adapter.notifyDataSetChanged();
            for ( MenuItemView item : menuItems ) {
                item.setSelectedCrossHair( selectedCrossHair );
            }
        }
    }

    /**
     * Set the region highlighter model
     *
     * @param selectedHighlighter the new selected model
     * @param colorsSelected      true if colors item is selected
     */
    public void setSelectedHighlighter( HighlighterModel selectedHighlighter, boolean colorsSelected )
    {
        // Stored directly rather than through a setter, and only the wall rect and wall line are
        // cleared; a stored cross-hair stays.
        this.selectedHighlighter = selectedHighlighter;
        // The inherited menuItemView gets the highlighter, and the title switches to colors, only
        // when both are non-null.
        if ( menuItemView != null && selectedHighlighter != null ) {
            setTitle( R.string.colors );
            menuItemView.setSelectedHighlighter( selectedHighlighter );
        }
        this.colorsSelected = colorsSelected;
        selectedWallRect = null;
        selectedWallLine = null;
        if ( selectedHighlighter != null )
        {
            setTitle( R.string.colors );
            adapter.showSelection = colorsSelected;
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
            for ( MenuItemView item : menuItems ) {
                item.setSelectedHighlighter( selectedHighlighter );
            }
        }
    }

    /**
     * Set the active item in the menu
     */
    public void setSelectedItemPosition( int index ) {
        selectItem( index );
    }

    @Override
    public void setSelectedNote( NoteModel selectedNote ) {
        super.setSelectedNote( selectedNote );
        if ( selectedNote != null ) {
            for ( MenuItemView item : menuItems ) {
                item.setSelectedNote( selectedNote );
            }
        }
    }

    @Override
    public void setSelectedObject( ObjectModel selectedObject ) {
        super.setSelectedObject( selectedObject );
        if ( selectedObject != null ) {
            for ( MenuItemView item : menuItems ) {
                item.setSelectedObject( selectedObject );
            }
        }
    }

    @Override
    public void setSelectedPlanObject( PlanObjectModel selectedPlanObject ) {
        super.setSelectedPlanObject( selectedPlanObject );
        if ( selectedPlanObject != null ) {
            for ( MenuItemView item : menuItems ) {
                item.setSelectedPlanObject( selectedPlanObject );
            }
        }
    }

    @Override
    public void setSelectedWallLine( WallLineModel selectedWallLine ) {
        // The wall rect and highlighter are cleared and the list is refreshed even when null is
        // passed; only a non-null line sets the distance title and reaches the items.
        super.setSelectedWallLine( selectedWallLine );
        selectedWallRect = null;
        selectedHighlighter = null;
        adapter.notifyDataSetChanged();
        if ( selectedWallLine != null ) {
            setTitle( R.string.distance );
            adapter.notifyDataSetChanged();
            for ( MenuItemView item : menuItems ) {
                item.setSelectedWallLine( selectedWallLine );
            }
        }
    }

    @Override
    public void setSelectedWallRect( WallRectModel selectedWallRect ) {
        // Same pattern as setSelectedWallLine: the wall line and highlighter are cleared either
        // way, and only a non-null rect sets the area title and is pushed to every item.
        super.setSelectedWallRect( selectedWallRect );
        selectedWallLine = null;
        selectedHighlighter = null;
        adapter.notifyDataSetChanged();
        if ( selectedWallRect != null ) {
            setTitle( R.string.area );
            adapter.notifyDataSetChanged();
            for ( MenuItemView item : menuItems ) {
                item.setSelectedWallRect( selectedWallRect );
            }
        }
    }
}
