/*
 * Routes focus changes for four widget types through one listener class, choosing the type by the
 * kind number fixed at construction and casting target to match. Kinds 0 to 2 just reapply the
 * widget's current status or state. Any other kind records the new focus and refreshes, and on
 * losing focus hides the widget and clears its pending show.
 */
package com.bosch.app.lib.widget;

import android.view.View;

public final class FocusChangeDispatcher implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusChangeDispatcher(Object ref, int kindArg) {
        this.kind = kindArg;
        this.target = ref;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
		        BoschTextField localBoschTextField = (BoschTextField) this.target;
        	    localBoschTextField.applyStatus(localBoschTextField.status);
                return;
            case 1:
                BoschValueModificator localBoschValueModificator = (BoschValueModificator) this.target;
            	localBoschValueModificator.applyStatus(localBoschValueModificator.status);
                return;
            case 2:
                d2.SearchField localSearchField = (d2.SearchField) this.target;
            	localSearchField.applyState(localSearchField.currentState());
                return;
            default:
                // Any kind other than 0, 1 or 2, negatives included, lands here.
                d2.Dismissable localDismissable = (d2.Dismissable) this.target;
                localDismissable.focused = hasFocus;
                localDismissable.updateState();
                if (!hasFocus) {
                    localDismissable.setShowing(false);
                    localDismissable.showPending = false;
                }
                return;
        }
    }
}
