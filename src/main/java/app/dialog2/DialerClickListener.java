/*
 * Serves as one click listener class for several views of ProjectDetailsFragment, with the option
 * given at construction picking which fragment action runs. Options 0, 1 and 5 check the project
 * picture, and 2 and 9 call the customer. Options 6 and 7 open the connection screen, and 4 and 8
 * start the phone-entry activity for a result. Option 3 and any other value send an email.
 */
package app.dialog2;

import android.content.Intent;
import android.view.View;

import com.bosch.ptmt.thermal.ui.activity.EntryCustomerDataPhone;

public final class DialerClickListener implements View.OnClickListener
{
    public final ProjectDetailsFragment fragment;
    public final int option;

    public DialerClickListener(ProjectDetailsFragment fragment, int option)
    {
        this.option = option;
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view)
    {
        switch (option)
        {
            case 0:
                fragment.checkProjectPicture();
                break;
            case 1:
                fragment.checkProjectPicture();
                break;
            case 2:
                fragment.callCustomerPhone();
                break;
            case 3:
                fragment.sendEmail();
                break;
            case 4:
                Intent intentCallBack =
                        new Intent(fragment.getActivity(), EntryCustomerDataPhone.class);
                // The same value 120 goes out as the calling-activity extra and as the request
                // code, which the platform hands back with the result to the fragment.
                intentCallBack.putExtra("Calling Activity", 120);
                fragment.startActivityForResult(intentCallBack, 120);
                break;
            case 5:
                fragment.checkProjectPicture();
                break;
            case 6:
                fragment.openConnectionActivity();
                break;
            case 7:
                fragment.openConnectionActivity();
                break;
            case 8:
                Intent intentCallBack2 =
                        new Intent(fragment.getActivity(), EntryCustomerDataPhone.class);
                intentCallBack2.putExtra("Calling Activity", 120);
                fragment.startActivityForResult(intentCallBack2, 120);
                break;
            case 9:
                fragment.callCustomerPhone();
                break;
            default:
                fragment.sendEmail();
                break;
        }
    }
}
