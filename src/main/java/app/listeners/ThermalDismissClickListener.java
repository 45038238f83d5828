/*
 * Click handler that hides ThermalActivity's toolbarLayout when tapped and changes nothing else.
 */
package app.listeners;

import android.view.View;

import com.bosch.ptmt.thermal.ui.activity.ThermalActivity;

public final class ThermalDismissClickListener implements View.OnClickListener {
  public final ThermalActivity activity;

  public ThermalDismissClickListener(ThermalActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.toolbarLayout.setVisibility(View.GONE);
  }
}
