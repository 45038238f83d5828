/*
 * Two saved-state classes share one creator type by branching on an int fixed at construction. The
 * parcel reader and the array factory switch on the same id, so they pick the same class, and any
 * other id throws as soon as either method is called.
 */
package app.thermal.handlers;

import android.os.Parcel;
import android.os.Parcelable;

import app.button.CheckableSavedState;
import app.savedstate.ExtendableSavedState;

/**
 * Parcel creator shared by the saved view states; the id given at construction selects the state
 * class: 1 for CheckableSavedState, 9 for ExtendableSavedState.
 */
@SuppressWarnings("unchecked")
public final class PromotionManager<T> implements Parcelable.ClassLoaderCreator<T> {
    /**
     * Final, so a creator stays bound to one state class for its whole life.
     */
    public final int id;

    public PromotionManager(int id) {
        this.id = id;
    }

    @Override
    public T createFromParcel(Parcel in, ClassLoader loader) {
        switch (id) {
            case 1:
                return (T) new CheckableSavedState(in, loader);
            case 9:
                return (T) new ExtendableSavedState(in, loader);
            default:
                throw new IllegalStateException("Unknown saved state kind " + id);
        }
    }

    @Override
    public T createFromParcel(Parcel in) {
        // Without a loader, null is passed on to the same constructors.
        return createFromParcel(in, null);
    }

    @Override
    public T[] newArray(int size) {
        switch (id) {
            case 1:
                return (T[]) new CheckableSavedState[size];
            case 9:
                return (T[]) new ExtendableSavedState[size];
            default:
                throw new IllegalStateException("Unknown saved state kind " + id);
        }
    }
}
