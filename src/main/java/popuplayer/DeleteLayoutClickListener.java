/*
 * Looks up the picture layer through the popover's delegate and removes the selected shape from
 * the layer's picture model. It then clears that shape's selection on the layer and on the
 * activity's drawing view, redraws the view and places the popovers again.
 */
package popuplayer;

import android.view.View;

import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.ui.activity.PictureActivity;
import com.bosch.ptmt.thermal.ui.popover.MenuSelectPictureColorView;
import com.bosch.ptmt.thermal.ui.view.PicturePopupLayerView;

/**
 * Click on the delete area of the colour popover: removes the shape the popover colours (wall
 * line, wall rectangle or circle, or highlighter) from the picture, clears the selection and
 * redraws the picture.
 */
public final class DeleteLayoutClickListener implements View.OnClickListener {
    public final MenuSelectPictureColorView view;

    public DeleteLayoutClickListener(MenuSelectPictureColorView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // instanceof is false for a null delegate too, so a popover with no layer, or with a layer
        // of another type, leaves the tap without effect.
        if (!(view.getDelegate() instanceof PicturePopupLayerView)) {
            return;
        }
        PicturePopupLayerView layer = (PicturePopupLayerView) view.getDelegate();
        PictureModel model = layer.pictureModel;
        if (model == null) {
            return;
        }
        // The selections are checked in a fixed order: wall line, then wall rect, then
        // highlighter. Only the first non-null one is removed. With none selected, nothing is
        // redrawn or repositioned.
        if (view.getSelectedWallLine() != null) {
            model.removeWallLine(view.getSelectedWallLine());
            layer.setSelectedWallLine(null);
        } else if (view.getSelectedWallRect() != null) {
            // A circular wall rect is removed with removeCircleMarker and a plain one with
            // removeWallRect, so each model list loses only its own kind.
            if (view.getSelectedWallRect().isCircular()) {
                model.removeCircleMarker(view.getSelectedWallRect());
            } else {
                model.removeWallRect(view.getSelectedWallRect());
            }
            layer.setSelectedWallRect(null);
        } else if (view.getSelectedHighlighter() != null) {
            model.removeHighlighter(view.getSelectedHighlighter());
            layer.setSelectedHighlighter(null);
        } else {
            return;
        }
        // The delegate is cast to PictureActivity without a check, so a delegate of another type
        // throws ClassCastException here.
        if (layer.delegate != null) {
            PictureActivity activity = (PictureActivity) layer.delegate;
            activity.drawView.clearSelection();
            activity.drawView.invalidate();
        }
        // Runs after the selection was cleared, including when the layer has no delegate, so the
        // popovers are placed for the new state.
        layer.positionPopovers(true, true);
    }
}
