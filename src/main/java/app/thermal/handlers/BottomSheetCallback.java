package app.thermal.handlers;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom sheet callback of the app's sheets, registered with
 * {@link BottomSheetBehavior#addBottomSheetCallback}. A state change of the sheet reaches the
 * subclass as {@link #onViewChanged(int, View)} and a slide as {@link #onViewAttached(View)};
 * {@link #onViewLaidOut(View)} is the hook for a sheet laid out again and does nothing unless
 * overridden.
 */
public abstract class BottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    /** The sheet moved (dragged or settling). */
    public abstract void onViewAttached(View view);

    /**
     * The sheet entered a new state, one of the BottomSheetBehavior STATE_ constants (3 expanded,
     * 4 collapsed, 5 hidden...).
     */
    public abstract void onViewChanged(int newState, View view);

    /** The sheet was laid out again. */
    public void onViewLaidOut(View view) {
    }

    @Override
    public final void onStateChanged(@NonNull View bottomSheet, int newState) {
        onViewChanged(newState, bottomSheet);
    }

    @Override
    public final void onSlide(@NonNull View bottomSheet, float slideOffset) {
        onViewAttached(bottomSheet);
    }
}
