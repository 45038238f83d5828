/*
 * Flips the privacy checkbox when its label is tapped; the box's change listener then stores the
 * state and refreshes Agree.
 */
package app.rename;

import android.view.View;

public final class PrivacyToggleClickListener implements View.OnClickListener {
    public final EulaDialogFragment owner;
    public PrivacyToggleClickListener(EulaDialogFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.privacyCheckBox.setChecked(!this.owner.privacyCheckBox.isChecked());
    }
}
