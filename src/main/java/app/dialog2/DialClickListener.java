/*
 * Handles a dialog button by opening the dialer prefilled with the tel string resource followed by
 * the stored phone number, or shows a short toast when no app handles ACTION_DIAL.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.bosch.ptmt.na.thermal.R;

public final class DialClickListener implements DialogInterface.OnClickListener
{
    public final ProjectDetailsFragment fragment;
    public final String phoneNumber;

    public DialClickListener(ProjectDetailsFragment fragment, String phoneNumber)
    {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, int i)
    {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        String phoneString = fragment.getResources().getString(R.string.tel) + phoneNumber;

        callIntent.setData(Uri.parse(phoneString));

        // resolveActivity returns null when no activity matches, so the check avoids the
        // ActivityNotFoundException that startActivity would throw.
        if (callIntent.resolveActivity(fragment.requireActivity().getPackageManager()) != null)
        {
            fragment.startActivity(callIntent);
        }
        else
        {
            String noCallApp = fragment.getResources().getString(R.string.no_call_app);
            Toast.makeText(fragment.getActivity().getApplicationContext(), noCallApp, Toast.LENGTH_SHORT).show();
        }
    }
}
