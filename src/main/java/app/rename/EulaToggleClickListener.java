/*
 * Flips the terms checkbox when its label is tapped; the box's change listener then stores the
 * state and refreshes Agree.
 */
package app.rename;

import android.view.View;

public final class EulaToggleClickListener implements View.OnClickListener {
    public final EulaDialogFragment owner;
    public EulaToggleClickListener(EulaDialogFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.termsCheckBox.setChecked(!this.owner.termsCheckBox.isChecked());
    }
}
