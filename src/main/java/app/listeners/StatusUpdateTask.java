package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.gis.BleDevice;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;

import java.util.Iterator;
import java.util.Locale;

/**
 * Updates the connection status text and icon for one device row, chosen by the action code.
 */
public final class StatusUpdateTask implements Runnable
{
  public final AbstractBaseActivity activity;
  public final TextView statusText;
  public final ImageView statusIcon;
  public final int action;

  public StatusUpdateTask(AbstractBaseActivity activity, TextView statusText, ImageView statusIcon, int action) {
    this.action = action;
    this.activity = activity;
    this.statusText = statusText;
    this.statusIcon = statusIcon;
  }

  @Override
  public void run()
  {
    ImageView statusIcon = this.statusIcon;
    TextView statusText = this.statusText;
    AbstractBaseActivity activity = this.activity;
    switch (action)
    {
      // Shows the connecting state and hides both the connect button and the searching layout.
      case 0:
        activity.popupContainer.setVisibility(View.VISIBLE);
        activity.connectingProgress.setVisibility(View.VISIBLE);
        activity.connectButton.setVisibility(View.GONE);
        statusText.setText(R.string.connecting);
        activity.searchingLayout.setVisibility(View.GONE);
        statusIcon.setImageResource(R.drawable.ic_gis_200);
        break;
      case 1:
        Locale locale = AbstractBaseActivity.appLocale;
        statusText.setText(R.string.available);
        statusIcon.setImageResource(R.drawable.ic_gis_200);
        activity.connectButton.setVisibility(View.GONE);
        statusText.setTextColor(ContextCompat.getColor(activity, R.color.black));
        // The device list is replaced only when the manager has devices, so an empty result keeps
        // the previous list.
        if (!activity.bluetoothManager.getDevices().isEmpty())
        {
          activity.devices = activity.bluetoothManager.getDevices();
        }
        if (activity.devices != null && !activity.devices.isEmpty())
        {
          // only the first found device is considered
          Iterator iterator = activity.devices.iterator();
          if (iterator.hasNext())
          {
            BleDevice dev = (BleDevice) iterator.next();
            // The first device is picked only when none is selected yet or the manager is not
            // connected.
            if (activity.selectedDevice == null || !activity.bluetoothManager.isConnected())
            {
              activity.selectedDevice = dev;
              activity.onDeviceSelected();
              activity.dismissConnectionPopup();
              activity.updateToolStatus();
            }
          }
        }
        break;
      // Any action other than 0 or 1 shows out of reach, hides the popup and resumes the searching
      // layout.
      default:
        Locale local = AbstractBaseActivity.appLocale;
        statusText.setText(R.string.out_of_reach);
        statusIcon.setImageResource(R.drawable.ic_gis_200);
        statusText.setTextColor(ContextCompat.getColor(activity, R.color.black));
        activity.popupContainer.setVisibility(View.GONE);
        activity.searchingLayout.setVisibility(View.VISIBLE);
        break;
    }
  }
}
