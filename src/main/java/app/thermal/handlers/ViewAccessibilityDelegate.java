/*
 * Accessibility delegate shared by several widgets, where kind fixes what target is and how
 * events, node info and actions are changed. Kinds 0 and 4 advertise and perform a dismiss action
 * on a bottom sheet dialog or a transient bar. Kind 2 mirrors a checkable image button's state,
 * and kind 3 marks navigation items checkable. Kind 5 describes a slider's value and handles
 * scroll and set-progress actions. Kinds 6 and 7 put a label before a field's text, and kind 8
 * hints which view the calendar toggle switches to. Kind 1 expands or collapses a drag handle's
 * sheet on click, and all other kinds keep default behaviour.
 */
package app.thermal.handlers;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.app.lib.widget.BoschSlider;
import com.bosch.app.lib.widget.BoschTextField;
import com.bosch.app.lib.widget.BoschValueModificator;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class ViewAccessibilityDelegate extends AccessibilityDelegateCompat {
    /**
     * Each branch casts this to the type its kind expects, so a mismatched target and kind fails
     * with ClassCastException.
     */
    public final Object target;
    public final int kind;

    public ViewAccessibilityDelegate(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // androidx.core.view.AccessibilityDelegateCompat
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        switch (kind) {
            // The button's checked state is copied onto each event initialised here, so changes in
            // checked state are announced.
            case 2:
                super.onInitializeAccessibilityEvent(host, event);
                event.setChecked(((CheckableImageButton) this.target).isChecked());
                return;
            default:
                super.onInitializeAccessibilityEvent(host, event);
                return;
        }
    }

    @Override // androidx.core.view.AccessibilityDelegateCompat
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        switch (kind) {
            case 0:
                super.onInitializeAccessibilityNodeInfo(host, info);
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) this.target;
                // The dismiss action is offered only when the dialog can be cancelled (its sheet is
                // then hideable, as setCancelable keeps it), matching
                // the guard in performAccessibilityAction.
                if (bottomSheetDialog.getBehavior().isHideable()) {
                    // 1048576 is the dismiss action
                    info.addAction(1048576);
                    // The flag is set together with the action, so services can offer dismissing
                    // this node.
                    info.setDismissable(true);
                    return;
                } else {
                    // Cleared so the node does not advertise a dismiss that
                    // performAccessibilityAction would refuse for a non-hideable sheet.
                    info.setDismissable(false);
                    return;
                }
            case 2:
                super.onInitializeAccessibilityNodeInfo(host, info);
                CheckableImageButton checkableImageButton = (CheckableImageButton) this.target;
                // Both flags are read from the button on each call, so the node follows its
                // current state.
                info.setCheckable(checkableImageButton.isCheckable());
                info.setChecked(checkableImageButton.isChecked());
                return;
            case 3:
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Only the checkable flag comes from the menu item data; the checked flag stays as
                // the superclass set it.
                info.setCheckable(((NavigationMenuItemView) this.target).getItemData().isCheckable());
                return;
            case 4:
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Kind 4 offers dismiss with no hideable check, and performAccessibilityAction
                // carries it out without any condition.
                info.addAction(1048576);
                info.setDismissable(true);
                return;
            case 5:
                super.onInitializeAccessibilityNodeInfo(host, info);
                CharSequence contentDescription = info.getContentDescription();
                BoschSlider boschSlider = (BoschSlider) this.target;
                // Example: progress 40 with description Volume gives the slider-value string for
                // 40 followed by ", Volume"; with no description, only the value string is used.
                if (contentDescription != null) {
                    String str = boschSlider.getContext().getString(R.string.accessibility_slider_value, Integer.valueOf(boschSlider.getProgress())) + ", " + ((Object) contentDescription);
                    info.setContentDescription(str);
                    return;
                } else {
                    info.setContentDescription(boschSlider.getContext().getString(R.string.accessibility_slider_value, Integer.valueOf(boschSlider.getProgress())));
                    return;
                }
            case 6:
                super.onInitializeAccessibilityNodeInfo(host, info);
                BoschTextField boschTextField = (BoschTextField) this.target;
                // The node text is replaced, not appended to, so services read the label first and
                // then the field's accessibility text.
                info.setText(boschTextField.editText.getLabel() + ", " + BoschTextField.accessibilityTextOf(boschTextField));
                return;
            case 7:
                super.onInitializeAccessibilityNodeInfo(host, info);
                BoschValueModificator boschValueModificator = (BoschValueModificator) this.target;
                // Same label-then-text layout as kind 6, using the value view's label.
                info.setText(boschValueModificator.valueView.getLabel() + ", " + BoschValueModificator.accessibilityTextOf(boschValueModificator));
                return;
            case 8:
                super.onInitializeAccessibilityNodeInfo(host, info);
                MaterialCalendar<?> datePickerPanel = (MaterialCalendar<?>) this.target;
                // A visible day selector frame (0 is VISIBLE) means the day grid is showing, so
                // the hint names switching to year selection; otherwise it names switching to day
                // selection.
                View dayFrame = datePickerPanel.requireView().findViewById(R.id.mtrl_calendar_day_selector_frame);
                info.setHintText(dayFrame.getVisibility() == 0 ? datePickerPanel.getString(R.string.mtrl_picker_toggle_to_year_selection) : datePickerPanel.getString(R.string.mtrl_picker_toggle_to_day_selection));
                return;
            default:
                super.onInitializeAccessibilityNodeInfo(host, info);
                return;
        }
    }

    @Override // androidx.core.view.AccessibilityDelegateCompat
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        switch (kind) {
            case 1:
                super.onPopulateAccessibilityEvent(host, event);
                // Event type 1 is TYPE_VIEW_CLICKED; only clicks move the sheet, and other events
                // are populated normally.
                if (event.getEventType() == 1) {
                    BottomSheetDragHandleView bottomSheetDragHandleView = (BottomSheetDragHandleView) this.target;
                    expandOrCollapse(bottomSheetDragHandleView);
                    return;
                }
                return;
            default:
                super.onPopulateAccessibilityEvent(host, event);
                return;
        }
    }

    @Override // androidx.core.view.AccessibilityDelegateCompat
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        boolean handled;
        switch (kind) {
            case 0:
                // Actions other than dismiss fall through to default handling.
                if (action != 1048576) {
                    return super.performAccessibilityAction(host, action, args);
                }
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) this.target;
                // Dismiss is carried out only on a hideable sheet, as advertised in the node info;
                // otherwise default handling decides the result.
                if (bottomSheetDialog.getBehavior().isHideable()) {
                    bottomSheetDialog.cancel();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            case 4:
                if (action == 1048576) {
                    // dismiss() closes the bar with event 3, DISMISS_EVENT_MANUAL.
                    ((BaseTransientBottomBar<?>) this.target).dismiss();
                    handled = true;
                } else {
                    handled = super.performAccessibilityAction(host, action, args);
                }
                return handled;
            case 5:
                BoschSlider boschSlider = (BoschSlider) this.target;
                // 4096 scrolls forward, 8192 scrolls backward
                if (action != 4096 && action != 8192) {
                    // The set-progress action carries an absolute value rather than a step.
                    if (action != android.R.id.accessibilityActionSetProgress) {
                        return super.performAccessibilityAction(host, action, args);
                    }
                    // The float argument is rounded, so 37.6 becomes 38; a disabled slider, a
                    // missing bundle or a missing key reports the action as not handled.
                    if (boschSlider.isEnabled() && args != null && args.containsKey("android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE")) {
                        boschSlider.setProgress(Math.round(args.getFloat("android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE")));
                        return true;
                    }
                    return false;
                } else if (boschSlider.isEnabled()) {
                    // The step is a twentieth of the range, at least 1: a range of 0 to 100 steps
                    // by 5, and 0 to 10 gives round(0.5) = 1.
                    int max = Math.max(1, Math.round((boschSlider.getMax() - boschSlider.getMin()) / 20.0f));
                    if (action == 8192) {
                        max = -max;
                    }
                    // The new progress is the current one plus or minus one step.
                    boschSlider.setProgress(boschSlider.getProgress() + max);
                    return true;
                } else {
                    // A disabled slider ignores scroll actions and reports them as not handled.
                    return false;
                }
            default:
                return super.performAccessibilityAction(host, action, args);
        }
    }

    /**
     * What a click on a bottom sheet drag handle does: the sheet of the nearest parent with a
     * {@link BottomSheetBehavior} goes from collapsed (4) to expanded (3), and from any other
     * settled state to collapsed. False when the handle sits in no bottom sheet.
     */
    static boolean expandOrCollapse(View handle) {
        // The walk starts at the handle itself and climbs through View parents, stopping at the
        // first parent that is not a View, such as the view root.
        for (View view = handle; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            // The nearest ancestor whose CoordinatorLayout params hold a BottomSheetBehavior is
            // taken as the sheet.
            if (view.getLayoutParams() instanceof CoordinatorLayout.LayoutParams
                    && ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).getBehavior() instanceof BottomSheetBehavior) {
                BottomSheetBehavior<?> behavior = (BottomSheetBehavior<?>) ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).getBehavior();
                // Any state other than collapsed, including half-expanded or hidden, goes to
                // collapsed.
                behavior.setState(behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED
                        ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED);
                return true;
            }
        }
        return false;
    }
}
