/*
 * Reports each button in a toggle group to accessibility services as a cell in a one-row
 * collection, giving its column and checked state.
 */
package app.button;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class ToggleGroupAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final MaterialButtonToggleGroup group;

    public ToggleGroupAccessibilityDelegate(MaterialButtonToggleGroup group) {
        this.group = group;
    }

    @Override // androidx.core.view.AccessibilityDelegateCompat
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat infoCompat) {
        super.onInitializeAccessibilityNodeInfo(view, infoCompat);
        // Stays -1 when the view is not a MaterialButton or is not a child of the group.
        int columnIndex = -1;
        if (view instanceof MaterialButton) {
            // count the matching buttons in front of this view to get its column
            int buttonIndex = 0;
            for (int childIndex = 0; childIndex < this.group.getChildCount(); childIndex++) {
                if (this.group.getChildAt(childIndex) == view) {
                    columnIndex = buttonIndex;
                    break;
                }
                // Only visible MaterialButton children count toward the column.
                if ((this.group.getChildAt(childIndex) instanceof MaterialButton) && this.group.getChildAt(childIndex).getVisibility() != View.GONE) {
                    buttonIndex++;
                }
            }
        }
        // Row 0 with a row span and column span of 1, not a heading, and selected when checked.
        // For example, children A visible, B gone and C visible give C column 1.
        infoCompat.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(0, 1, columnIndex, 1, false, ((MaterialButton) view).isChecked()));
    }
}
