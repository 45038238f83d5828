/*
 * Click handler for EntryCustomerDataPhone: action 0 opens the settings, and any other action code
 * saves the project through saveProject(true).
 */
package app.listeners;

import android.view.View;

import com.bosch.ptmt.thermal.ui.activity.EntryCustomerDataPhone;

public final class EntryPhoneClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; only 0 selects openSettings, so any other value, not just 1, triggers
     * the save.
     */
    public final int action;
    public final EntryCustomerDataPhone phone;

    public EntryPhoneClickListener(EntryCustomerDataPhone phone, int actionType) {
        this.action = actionType;
        this.phone = phone;
    }

    @Override
    public final void onClick(View view) {
        EntryCustomerDataPhone phone = this.phone;
        switch (action) {
            case 0:
                int noCallingActivity = EntryCustomerDataPhone.NO_CALLING_ACTIVITY;

                phone.openSettings();
                return;
            default:
                int noCallingActivity2 = EntryCustomerDataPhone.NO_CALLING_ACTIVITY;

                phone.saveProject(true);
                return;
        }
    }
}
