/*
 * Click handler that asks the fragment to request permission; the type 0 branch and every other
 * type make the same call, so the type code does not change the outcome.
 */
package app.dialog2;

import android.view.View;

public final class FragmentClickListener implements View.OnClickListener {

    public final int type;
    public final ThermalImageListFragment fragment;

    public FragmentClickListener(ThermalImageListFragment thermalImageListFragment, int type) {
        this.type = type;
        this.fragment = thermalImageListFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.fragment.requestForPermission();
                break;
            default:
                this.fragment.requestForPermission();
                break;
        }
    }
}
