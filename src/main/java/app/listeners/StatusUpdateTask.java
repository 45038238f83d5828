/*
 * Runnable that sets a device row's status text and icon, plus the activity's connection layouts,
 * to a connecting, available or out-of-reach state chosen by the action code. The available state
 * also copies the scan results from the activity's BluetoothManager and may auto-select the first
 * device and connect to it.
 */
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
      case 0:
        activity.connectedDeviceList.setVisibility(View.VISIBLE);
        activity.connectedSpinner.setVisibility(View.VISIBLE);
        activity.bottomLayout.setVisibility(View.GONE);
        statusText.setText(R.string.connecting);
        activity.emptyLayout.setVisibility(View.GONE);
        statusIcon.setImageResource(R.drawable.ic_gis_200);
        break;
      case 1:
        Locale locale = AbstractBaseActivity.currentLocale;
        statusText.setText(R.string.available);
        statusIcon.setImageResource(R.drawable.ic_gis_200);
        activity.bottomLayout.setVisibility(View.GONE);
        statusText.setTextColor(ContextCompat.getColor(activity, R.color.black));
        // bleDevices is replaced only when the manager reports devices, so an empty scan keeps the
        // previous list.
        if (!activity.bluetoothManager.getDevices().isEmpty())
        {
          activity.bleDevices = activity.bluetoothManager.getDevices();
        }
        if (activity.bleDevices != null && !activity.bleDevices.isEmpty())
        {
          // only the first found device is considered
          Iterator iterator = activity.bleDevices.iterator();
          if (iterator.hasNext())
          {
            BleDevice dev = (BleDevice) iterator.next();
            // The first device is taken only when none is selected yet or the manager is not
            // connected; it is then connected, the popup is closed and the UI refreshed. For
            // example, if two devices are found while already connected, nothing changes.
            if (activity.selectedBleDevice == null || !activity.bluetoothManager.isConnected())
            {
              activity.selectedBleDevice = dev;
              activity.connectSelectedDevice();
              activity.bluetoothPopupOpen = false;
              activity.updateConnectionUi();
            }
          }
        }
        break;
      default:
        // Any code other than 0 or 1 shows the out-of-reach state and the empty layout.
        Locale local = AbstractBaseActivity.currentLocale;
        statusText.setText(R.string.out_of_reach);
        statusIcon.setImageResource(R.drawable.ic_gis_200);
        statusText.setTextColor(ContextCompat.getColor(activity, R.color.black));
        activity.connectedDeviceList.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.VISIBLE);
        break;
    }
  }
}
