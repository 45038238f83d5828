/*
 * Passes five TextViews to ProjectDetailsFragment.openMaps when clicked. The mode field picks a
 * switch branch, and both branches make the same call.
 */
package app.dialog2;

import android.view.View;
import android.widget.TextView;

public final class TextViewClickListener implements View.OnClickListener
{
    public final ProjectDetailsFragment fragment;
    public final int mode;
    public final TextView filterLabel1, filterLabel2, filterLabel3, filterLabel4, filterLabel5;

    /**
     * Parameters shift by one name: the argument named filterLabel is stored as filterLabel1,
     * filterLabel1 as filterLabel2, and so on. openMaps therefore receives the views in
     * constructor order.
     */
    public TextViewClickListener(
            ProjectDetailsFragment fragment,
            TextView filterLabel,
            TextView filterLabel1,
            TextView filterLabel2,
            TextView filterLabel3,
            TextView filterLabel4,
            int mode
    )
    {
        this.mode = mode;
        this.fragment = fragment;
        this.filterLabel1 = filterLabel;
        this.filterLabel2 = filterLabel1;
        this.filterLabel3 = filterLabel2;
        this.filterLabel4 = filterLabel3;
        this.filterLabel5 = filterLabel4;
    }

    @Override
    public void onClick(View view)
    {
        switch (mode)
        {
            case 0:
                fragment.openMaps(filterLabel1, filterLabel2, filterLabel3, filterLabel4, filterLabel5);
                return;
            default:
                fragment.openMaps(filterLabel1, filterLabel2, filterLabel3, filterLabel4, filterLabel5);
                return;
        }
    }
}
