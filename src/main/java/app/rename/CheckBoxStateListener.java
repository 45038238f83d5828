package app.rename;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import dortario.ui.databinding.OrientationHelper;

/**
 * Stores a checkbox state and refreshes the agree button. checkIndex 0 means the terms checkbox,
 * 4 the "do not show again" box of the update dialog, and any other value means the privacy
 * checkbox.
 */
public final class CheckBoxStateListener implements CompoundButton.OnCheckedChangeListener
{ public final int checkIndex;

    public final EulaDialogFragment owner;
    /** The update dialog whose "do not show again" box is watched (checkIndex 4). */
    public final UpdateAvailableDialog updateDialog;
    public CheckBoxStateListener(EulaDialogFragment owner, final int checkIndex) {
        this.checkIndex = checkIndex;
        this.owner = owner;
        this.updateDialog = null;
    }

    public CheckBoxStateListener(UpdateAvailableDialog updateDialog, final int checkIndex) {
        this.checkIndex = checkIndex;
        this.owner = null;
        this.updateDialog = updateDialog;
    }
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {

        switch (checkIndex)
        {
            case 0:
            {
                // Save the state in preferences
                OrientationHelper.getInstance();
                FragmentActivity activity = this.owner.getActivity();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.putBoolean(EulaDialogFragment.EULA_CHECKBOX_STATUS, isChecked);
                // apply() writes to disk later but updates the in-memory preferences at once, so
                // updateAgreeState already reads the new value.
                editor.apply();
                // The other box is passed as false because updateAgreeState reads its state from
                // preferences.
                this.owner.updateAgreeState(isChecked, false);
                break;
            }
            case 4:
            {
                // Remembers the choice, so later update notices can be left out.
                FragmentActivity activity = this.updateDialog.requireActivity();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.putBoolean(UpdateAvailableDialog.DO_NOT_SHOW_AGAIN, isChecked);
                editor.apply();
                break;
            }
            default:
            {
                OrientationHelper.getInstance();
                FragmentActivity activity = this.owner.getActivity();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.putBoolean(EulaDialogFragment.PRIVACY_CHECKBOX_STATUS, isChecked);
                editor.apply();
                this.owner.updateAgreeState(false, isChecked);
                break;
            }
        }
    }
}
