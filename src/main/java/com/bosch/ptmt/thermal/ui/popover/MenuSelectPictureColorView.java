/*
 * Shows a horizontal color picker for the selected drawing shape (a wall line, a wall rectangle or
 * a highlighter) and writes the chosen color onto that shape. Each setSelected override first
 * passes the shape's own color through setSelectedColor. It then finds that color's index with
 * ThermalUtils, stores the index in the adapter, reattaches the adapter and labels the shape type.
 * applyColor writes a new color the same way, redraws the activity's draw view and repositions the
 * popovers through the delegate. The setSelected overrides use the recycler view, adapter and
 * label that init assigns, so init must have run first.
 */
package com.bosch.ptmt.thermal.ui.popover;

import app.thermal.ui.ColorPickerAdapter;
import app.listener.ColorSelectionListener;
import callbacks.PictureActivityHost;
import popuplayer.DeleteLayoutClickListener;
import popover.PopupLayerDelegate;
import app.ui2.ThermalUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.HighlighterModel;
import com.bosch.ptmt.thermal.model.WallLineModel;
import com.bosch.ptmt.thermal.model.WallRectModel;
import com.bosch.ptmt.thermal.ui.activity.PictureActivity;
import com.bosch.ptmt.thermal.ui.view.PictureDrawView;
import com.bosch.ptmt.thermal.ui.view.PicturePopupLayerView;

public class MenuSelectPictureColorView extends MenuItemView implements ColorSelectionListener{
    public RecyclerView colorRecyclerView;
    public ColorPickerAdapter colorAdapter;
    public PopupLayerDelegate delegate;
    public PictureActivityHost host;
    public TextView currentShapeText;

    public MenuSelectPictureColorView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    public MenuSelectPictureColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    /**
     * Builds the menu with the colors string as its title and keeps the delegate that applyColor
     * needs for redrawing.
     */
    public MenuSelectPictureColorView(Context context, PopupLayerDelegate delegate, PictureDrawView drawView) {
        super(context,context.getString(R.string.colors));
        this.delegate = delegate;
    }

    /**
     * Only one shape takes the color, checked in a fixed order: wall line first, then wall
     * rectangle, then highlighter. If none is selected, nothing changes.
     */
    private void setSelectedColor(int color){
        if (getSelectedWallLine()!=null){
            getSelectedWallLine().setWallColor(color);
        }else if (getSelectedWallRect()!=null){
            getSelectedWallRect().setWallColor(color);
        }else if (getSelectedHighlighter()!=null){
            getSelectedHighlighter().setColor(color);
        }
    }

    @Override
    public final void init(Context context) {
        super.init(context);
        LayoutInflater.from(getContext()).inflate(R.layout.bottom_color_view,this);

         colorRecyclerView = findViewById(R.id.color_or_width_input_view);
        ConstraintLayout deleteLayout = findViewById(R.id.deleteLayout);
        TextView currentShapeLabel = findViewById(R.id.currentSelectedShape);
        // Horizontal and not reversed, so the colors run left to right in one scrollable row.
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        colorRecyclerView.setLayoutManager(llm);
        // The adapter gets this view as its ColorSelectionListener.
        colorAdapter = new ColorPickerAdapter(MenuSelectPictureColorView.this);
        colorRecyclerView.setAdapter(colorAdapter);
        colorAdapter.notifyDataSetChanged();
         // The hosting context must implement PictureActivityHost, or this cast throws a
         // ClassCastException.
         host = (PictureActivityHost) context;
         currentShapeText = findViewById(R.id.currentSelectedShape);
        // The delete area gets a listener built around this view, so it can reach the currently
        // selected shape.
        deleteLayout.setOnClickListener(new DeleteLayoutClickListener(MenuSelectPictureColorView.this));

    }

    /**
     * The order matters: the shape is recolored before the draw view is invalidated, so the redraw
     * already shows the new color.
     */
    public final void applyColor(int color){
        setSelectedColor(color);
        if(delegate != null){
            // The delegate must be a PicturePopupLayerView, and its own delegate, when set, must
            // be a PictureActivity; otherwise these casts throw.
            PicturePopupLayerView parent = (PicturePopupLayerView) delegate;
            if (parent.delegate!=null)
                ((PictureActivity)parent.delegate).drawView.invalidate();
            parent.positionPopovers(true, true);
        }
    }


    public PopupLayerDelegate getDelegate() {
        return delegate;
    }

    /**
     * Returns the adapter's selected position, not a color value.
     */
    public int getSelectedColor() {
        return colorAdapter.selectedPosition;
    }

    public void setDelegate(PopupLayerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setSelectedHighlighter(HighlighterModel selectedHighlighter) {
        super.setSelectedHighlighter(selectedHighlighter);
        if (selectedHighlighter!=null) {

            // This goes through the priority order in setSelectedColor, so the color lands on a
            // selected wall line or rectangle first, if one exists.
            setSelectedColor(selectedHighlighter.getColor());
            int selectedIndex = ThermalUtils.getIndexOfValue(selectedHighlighter.getColor());
            colorAdapter.selectedIndex = selectedIndex;
            // Setting the adapter again makes the RecyclerView rebind every row, so the new
            // selectedIndex shows up as highlighted.
            colorRecyclerView.setAdapter(colorAdapter);
            currentShapeText.setText(getResources().getString(R.string.freeHand));
        }
    }

    @Override
    public void setSelectedWallLine(WallLineModel selectedWallLine) {
        super.setSelectedWallLine(selectedWallLine);
        if (selectedWallLine!=null) {

            setSelectedColor(selectedWallLine.getWallColor());
            int selectedIndex = ThermalUtils.getIndexOfValue(selectedWallLine.getWallColor());
            colorAdapter.selectedIndex = selectedIndex;
            colorRecyclerView.setAdapter(colorAdapter);
            currentShapeText.setText(getResources().getString(R.string.sample_arrow));
        }
    }

    @Override
    public void setSelectedWallRect(WallRectModel selectedWall) {
        super.setSelectedWallRect(selectedWall);
        if (selectedWall!=null) {

            setSelectedColor(selectedWall.getWallColor());
            int selectedIndex = ThermalUtils.getIndexOfValue(selectedWall.getWallColor());
            colorAdapter.selectedIndex = selectedIndex;
            colorRecyclerView.setAdapter(colorAdapter);
        }
        // A circular wall is labeled as a circle and anything else as a rectangle. This includes a
        // null wall, which still sets the rectangle label.
        if (selectedWall!=null && selectedWall.isCircular())
            currentShapeText.setText(getResources().getString(R.string.color_circle));
        else
            currentShapeText.setText(getResources().getString(R.string.color_rectangle));
    }
}
