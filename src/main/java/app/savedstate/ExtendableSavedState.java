/*
 * Keeps a map of string keys to Bundles alongside a view's super state and moves it through a
 * Parcel. writeToParcel writes the super state, then the entry count, then the keys as a string
 * array and the Bundles as a typed array, both in map index order. The Parcel constructor reads
 * them back in that same order and pairs keys[i] with the i-th Bundle.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

import app.thermal.handlers.PromotionManager;

public final class ExtendableSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new PromotionManager(9);
    public final SimpleArrayMap states;

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new SimpleArrayMap();
    }

    /**
     * Must read exactly what writeToParcel wrote, in the same order; a count of zero gives an
     * empty map.
     */
    public ExtendableSavedState(Parcel in, ClassLoader classLoader) {
        super(in, classLoader);
        int length = in.readInt();
        String[] keys = new String[length];
        in.readStringArray(keys);
        Bundle[] parcelableArray = new Bundle[length];
        in.readTypedArray(parcelableArray, Bundle.CREATOR);
        this.states = new SimpleArrayMap(length);
        for (int i = 0; i < length; i++) {
            this.states.put(keys[i], parcelableArray[i]);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ExtendableSavedState");
        sb.append("{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" states=");
        sb.append(this.states);
        sb.append("}");
        return sb.toString();
    }

    @Override // androidx.customview.view.AbsSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        SimpleArrayMap simpleArrayMap = this.states;
        // The super state goes first because the reading constructor's super call consumes it
        // before the count is read.
        super.writeToParcel(out, flags);
        int size = simpleArrayMap.size();
        out.writeInt(size);
        String[] keys = new String[size];
        Bundle[] values = new Bundle[size];
        for (int i = 0; i < size; i++) {
            keys[i] = (String) simpleArrayMap.keyAt(i);
            values[i] = (Bundle) simpleArrayMap.valueAt(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(values, 0);
    }
}
