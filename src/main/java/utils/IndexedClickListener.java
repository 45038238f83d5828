package utils;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.di.Analytics;
import app.dialog2.MultiThermalExportFragment;
import app.ui2.ThermalUtils;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.iap.plan.PlanActivity;

/**
 * Click listener of the thermal image export grid; the index tells which control was clicked.
 * Index 16 is "show Pro plans" on the Pro banner: the banner is hidden and the event logged, then
 * the plans open when the device is online, otherwise a toast tells that the network is missing.
 */
public final class IndexedClickListener implements View.OnClickListener {

    public final MultiThermalExportFragment fragment;
    public final int index;

    public IndexedClickListener(MultiThermalExportFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 16) {
            if (fragment.proPlanLayout != null) {
                fragment.proPlanLayout.setVisibility(View.GONE);
            }
            Analytics.trackEvent2("Pro label", "Export", fragment.thermalMode ? "Multi export thermal" : "Multi export spot");
            if (ThermalUtils.isNetworkConnected(fragment.requireActivity())) {
                fragment.startActivity(new Intent(fragment.requireContext(), PlanActivity.class));
            } else {
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
