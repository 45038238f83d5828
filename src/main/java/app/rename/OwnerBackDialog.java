/*
 * Dialog that SizedPopupFragment.onCreateDialog builds with the fragment's activity and theme; it
 * keeps the owning fragment, and back presses keep the default Dialog behavior.
 */
package app.rename;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

public final class OwnerBackDialog extends Dialog
{
    public final SizedPopupFragment owner;

    public OwnerBackDialog( SizedPopupFragment owner,
                            FragmentActivity activity,
                            int theme )
    {
        super( activity, theme );
        this.owner = owner;
    }

    @Override
    public final void onBackPressed()
    {
        super.onBackPressed();
    }
}
