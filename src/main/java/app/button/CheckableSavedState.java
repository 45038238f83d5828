/*
 * Saves and restores a view's checked flag across view state saving. It stores the flag after the
 * superclass state as a single int, 1 for checked and 0 otherwise.
 */
package app.button;

import app.thermal.handlers.PromotionManager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public final class CheckableSavedState extends AbsSavedState {
    public static final Creator<CheckableSavedState> CREATOR = new PromotionManager(1);
    public boolean checked;

    public CheckableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            CheckableSavedState.class.getClassLoader();
        }
        // Reads the int written by writeToParcel after super has read its own part, so the order
        // must match. Any value other than 1 reads as unchecked.
        this.checked = parcel.readInt() == 1;
    }

    @Override // androidx.customview.view.AbsSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.checked ? 1 : 0);
    }

    public CheckableSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
