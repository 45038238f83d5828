/*
 * Bottom sheet callback whose reaction to state changes depends on kind, with target cast to a
 * different type in each branch. Kind 0 cancels a bottom sheet dialog once its sheet is hidden.
 * Kind 1 relabels a drag handle's click action for accessibility. Other kinds drive
 * ThermoActivity: expanding switches fading edges off, collapsing turns them on, and hiding
 * removes the sheet layout, dismisses progress and clears the crosshair selection and position.
 * Attaching a view changes nothing for any kind.
 */
package app.thermal.handlers;

import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;
import com.bosch.ptmt.thermal.ui.view.ThermoDrawView;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

public final class ThermoCallback extends BottomSheetCallback {
    public final int kind;
    /**
     * The object each branch acts on: a BottomSheetDialog for kind 0, a BottomSheetDragHandleView
     * for kind 1, otherwise a ThermoActivity; a mismatched pair fails on the cast.
     */
    public final KeyEvent.Callback target;

    public ThermoCallback(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    /**
     * No-op reached from onViewAttached for kinds other than 0 and 1.
     */
    private void ignoreActivityView(View view) {
    }

    private void ignoreDialogView(View view) {
    }

    private void ignoreHandleView(View view) {
    }

    @Override
    public final void onViewAttached(View view) {
        switch (kind) {
            case 0:
                return;
            case 1:
                return;
            default:
                ignoreActivityView(view);
                return;
        }
    }

    @Override
    public final void onViewChanged(int newState, View view) {
        switch (kind) {
            case 0:
                // State 5 is STATE_HIDDEN: a sheet dragged out of sight cancels its dialog, which
                // also fires the dialog's cancel listener.
                if (newState == 5) {
                    ((BottomSheetDialog) this.target).cancel();
                    return;
                }
                return;
            case 1:
                // The drag handle's click action is named after where a click moves the sheet:
                // collapsed (4) expands it, any other state collapses it.
                BottomSheetDragHandleView handle = (BottomSheetDragHandleView) this.target;
                String label = handle.getResources().getString(newState == 4
                        ? R.string.bottomsheet_action_expand : R.string.bottomsheet_action_collapse);
                // Replacing rather than adding leaves one click action whose label follows the
                // latest state.
                ViewCompat.replaceAccessibilityAction(handle, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
                        label, new ResultHandler(handle, 0));
                return;
            default:
                // Only 3 (expanded), 4 (collapsed) and 5 (hidden) are handled; dragging, settling
                // and other states return with no change.
                if (newState != 3) {
                    if (newState != 4) {
                        if (newState != 5) {
                            return;
                        }
                        ThermoActivity thermoActivity = (ThermoActivity) this.target;
                        // 8 is View.GONE, so the layout also gives up its space.
                        thermoActivity.bottomSheetLayout.setVisibility(8);
                        thermoActivity.dismissProgress();
                        ThermoDrawView thermoDrawView = thermoActivity.drawView2;
                        // The crosshair is deselected only when the draw view exists and has a
                        // selection; positionCrossHairView(null) runs on every hide.
                        if (thermoDrawView != null && thermoDrawView.getSelectedCrossHair() != null) {
                            thermoActivity.drawView2.deselectCrossHair();
                        }
                        thermoActivity.positionCrossHairView(null);
                        return;
                    }
                    ThermoActivity thermoActivity2 = (ThermoActivity) this.target;
                    // On collapse the fading layout is looked up again and stored on the activity
                    // before fade edges and sizes are set.
                    thermoActivity2.fadingEdgeLayout = (FadingEdgeLayout) thermoActivity2.findViewById(R.id.fading_edge_layout);
                    thermoActivity2.fadingEdgeLayout.setFadeEdges(false, true, true, true);
                    thermoActivity2.fadingEdgeLayout.setFadeSizes(0, 80, 2000, 80);
                    return;
                }
                ThermoActivity thermoActivity3 = (ThermoActivity) this.target;
                thermoActivity3.fadingEdgeLayout = (FadingEdgeLayout) thermoActivity3.findViewById(R.id.fading_edge_layout);
                // On expand every fade edge is switched off and every fade size set to 0.
                thermoActivity3.fadingEdgeLayout.setFadeEdges(false, false, false, false);
                thermoActivity3.fadingEdgeLayout.setFadeSizes(0, 0, 0, 0);
                return;
        }
    }
}
