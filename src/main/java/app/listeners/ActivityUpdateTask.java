package app.listeners;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import app.bluetooth.BluetoothManager;
import app.tasks.UiActionTask;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.bluetooth.exception.BluetoothNotSupportedException;
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;

import java.util.Locale;

/**
 * Runs one of several Bluetooth and connection UI updates, chosen by the action code.
 */
public final class ActivityUpdateTask implements Runnable
{
  public final int action;
  public final AbstractBaseActivity activity;

  // the given action is ignored; this task always runs action 9
  public ActivityUpdateTask(AbstractBaseActivity activity, int i)
  {
        action = 9;
        this.activity = activity;
  }

  /**
   * The byte marker only selects this overload, which keeps the given action. The other
   * constructor always uses action 9.
   */
  public ActivityUpdateTask(AbstractBaseActivity activity, int action, byte marker) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public void run()
  {
    AbstractBaseActivity activity = this.activity;
    switch (action)
    {
      case 0:
        {
          Locale localeStat = AbstractBaseActivity.appLocale;
          activity.refreshConnectionState();
          break;
        }
      case 1:
        // The flag is cleared before posting, so only one delayed task is queued per pending
        // action, run after 1000 ms.
        if (activity.isDelayedActionPending)
        {
          activity.isDelayedActionPending = false;
          new Handler(Looper.getMainLooper()).postDelayed(new UiActionTask(2), 1000);
        }
        break;
      case 2:
        activity.connectedStatusView.setVisibility(View.GONE);
        activity.disconnectButton.setVisibility(View.GONE);
        activity.bluetoothOffLayout.setVisibility(View.GONE);
        activity.deviceLayout.setVisibility(View.VISIBLE);
        activity.searchingLayout.setVisibility(View.GONE);
        activity.connectButton.setVisibility(View.VISIBLE);
        activity.deviceIcon.setImageResource(R.drawable.ic_bt_bosch_device);
        break;
      case 3:
        activity.deviceSettings.saveDevice(activity.selectedDevice.bluetoothDevice.getAddress(), activity.selectedDevice.name);
        break;
      case 4:
        activity.statusLayout.setVisibility(View.GONE);
        activity.deviceIcon.setImageResource(R.drawable.ic_bt_bosch_device);
        activity.connectedStatusView.setVisibility(View.GONE);
        activity.disconnectButton.setVisibility(View.GONE);
        activity.bluetoothOffLayout.setVisibility(View.GONE);
        activity.deviceLayout.setVisibility(View.VISIBLE);
        activity.searchingLayout.setVisibility(View.GONE);
        break;
      case 5:
        Locale locale1 = AbstractBaseActivity.appLocale;
        activity.dismissConnectionPopup();
        activity.updateToolStatus();
        break;
      case 6:
        activity.connectDevice(activity.selectedDevice);
        break;
      case 7:
        activity.progressBar.setVisibility(View.GONE);
        activity.progressLabel.setVisibility(View.GONE);
        break;
      case 8:
        View mSearching = activity.searchingLayout;
        // Nothing changes unless all three layouts exist.
        if (mSearching != null && activity.toolListLayout != null && activity.bluetoothOffLayout != null)
        {
          mSearching.setVisibility(View.VISIBLE);
          activity.toolListLayout.setVisibility(View.GONE);
          activity.bluetoothOffLayout.setVisibility(View.GONE);
          activity.connectDescriptionText.setText(activity.getString(R.string.gis_connect_tool_desc));
        }
        break;
      case 9:
        if (activity.skipAutoConnect)
        {
          activity.dismissConnectionPopup();
          activity.updateToolStatus();
        }
        break;
      case 10:
        Locale local = AbstractBaseActivity.appLocale;
        try
        {
          if (AbstractBaseActivity.isBluetoothEnabled(activity) && activity.bluetoothOffLayout != null)
          {
            activity.bluetoothOffLayout.setVisibility(View.GONE);
            if (activity.searchingLayout != null)
            {
              if (activity.toolListLayout != null)
              {
                activity.toolListLayout.setVisibility(View.VISIBLE);
              }
            }
          }
          else if (!AbstractBaseActivity.isBluetoothEnabled(activity) && activity.bluetoothOffLayout != null)
          {
            activity.showBluetoothDisabled();
          }
          try
          {
            // When the auto-connect conditions are met, a successful pair request returns early,
            // so the popup stays open.
            if (!activity.skipAutoConnect && activity.deviceSettings.hasSavedDevice)
            {
              // Before Android 12 only fine location is checked. This branch always returns, even
              // without the permission, so the popup is not dismissed.
              if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
              {
                if (activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED)
                {
                  activity.bluetoothManager.pair(activity.deviceSettings.deviceName, activity.deviceSettings.deviceAddress);
                }
                return;
              }
              // From Android 12 on, both scan and connect permissions are needed. If either is
              // missing, execution falls through to dismiss the popup.
              if (activity.checkSelfPermission("android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED
                  && activity.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED)
              {
                activity.bluetoothManager.pair(activity.deviceSettings.deviceName, activity.deviceSettings.deviceAddress);
                return;
              }
            }
          }
          catch (BluetoothNotSupportedException exception)
          {
            Log.e("AbstractBaseActivity", "BluetoothNotSupportedException", exception);
          }
          if (activity.skipAutoConnect)
          {
            activity.bluetoothManager.checkSupport();
          }
          activity.dismissConnectionPopup();
          activity.updateToolStatus();
        }
        catch (BluetoothNotSupportedException exception)
        {
          Log.e("AbstractBaseActivity", "BluetoothNotSupportedException", exception);
        }
        break;
      case 11:
        if (activity.isPendingConnect)
        {
          if (activity.skipAutoConnect)
          {
            activity.dismissConnectionPopup();
            activity.updateToolStatus();
          }
          else
          {
            if (activity.bluetoothManager != null && activity.deviceSettings.hasSavedDevice)
            {
              try
              {
                activity.bluetoothManager.pair(activity.deviceSettings.deviceName, activity.deviceSettings.deviceAddress);
              }
              catch (BluetoothNotSupportedException exception)
              {
                Log.e("AbstractBaseActivity", "BluetoothNotSupportedException", exception);
              }

            }
          }
        }
        else
        {
          try
          {
            if (activity.deviceLayout != null)
            {
              activity.deviceLayout.setVisibility(View.GONE);
            }
            if (activity.connectButton != null)
            {
              activity.connectButton.setVisibility(View.GONE);
            }
            if (activity.searchingLayout != null)
            {
              activity.searchingLayout.setVisibility(View.VISIBLE);
            }
            BluetoothManager bluetoothManager = ThermalApp.getBluetoothManager(activity);
            if (bluetoothManager != null)
            {
              bluetoothManager.checkSupport();
            }
          }
          catch (BluetoothNotSupportedException exception)
          {
            Log.e("AbstractBaseActivity", "BluetoothNotSupportedException", exception);
          }
        }
        // The pending flag is always cleared, whichever branch ran.
        activity.isPendingConnect = false;
        if (activity.statusLayout != null && activity.progressBar != null && activity.progressLabel != null)
        {
          // The marker constructor keeps action 7, which hides the progress views. It is only
          // posted when all three progress views exist.
          activity.runOnUiThread(new ActivityUpdateTask(activity, 7, (byte) 0));
        }
        break;
      // Any action code above 11 clears the popup container.
      default:
        activity.popupContainer.removeAllViews();
    }
  }
}
