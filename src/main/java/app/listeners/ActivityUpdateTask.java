/*
 * Runnable that applies one of twelve numbered updates to an AbstractBaseActivity's Bluetooth
 * connection screen, chosen by the action code fixed at construction. Most cases switch the
 * visibility of the activity's layout fields or call its updateConnectionUi and
 * connectSelectedDevice methods; others save the selected device, re-pair a saved device, or
 * schedule follow-up work. Case 1 posts a UiActionTask on the main looper one second later, and
 * case 11 chains to case 7 by handing a new instance to runOnUiThread. Because run changes views,
 * it has to execute on the main thread, as Android requires for view updates.
 */
package app.listeners;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import app.bluetooth.BluetoothManager;
import tasks.UiActionTask;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.bluetooth.exception.BluetoothNotSupportedException;
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;

import java.util.Locale;

public final class ActivityUpdateTask implements Runnable
{
  /**
   * Selects the branch in run; any value outside 0 to 11 falls to the default, which clears
   * connectedDeviceList.
   */
  public final int action;
  public final AbstractBaseActivity activity;

  // the given action is ignored; this task always runs action 9
  public ActivityUpdateTask(AbstractBaseActivity activity, int i)
  {
        action = 9;
        this.activity = activity;
  }

  /**
   * Keeps the given action; the byte parameter is never read and only separates this overload from
   * the one that forces action 9, so new ActivityUpdateTask(a, 7, (byte) 0) runs case 7.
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
          Locale localeStat = AbstractBaseActivity.currentLocale;
          activity.updateConnectionUi();
          break;
        }
      case 1:
        if (AbstractBaseActivity.pendingFlag)
        {
          // The static flag is cleared before posting, so only the first run of case 1 while it is
          // set schedules the delayed UiActionTask(2); later runs do nothing until the flag is set
          // again.
          AbstractBaseActivity.pendingFlag = false;
          new Handler(Looper.getMainLooper()).postDelayed(new UiActionTask(2), 1000);
        }
        break;
      case 2:
        // Shows the device list and bottom bar, hides the info, alert, location and empty layouts,
        // and sets the device icon.
        activity.infoText.setVisibility(View.GONE);
        activity.alertLayout.setVisibility(View.GONE);
        activity.locationLayout.setVisibility(View.GONE);
        activity.deviceContainer.setVisibility(View.VISIBLE);
        activity.emptyLayout.setVisibility(View.GONE);
        activity.bottomLayout.setVisibility(View.VISIBLE);
        activity.statusIcon.setImageResource(R.drawable.ic_bt_bosch_device);
        break;
      case 3:
        // selectedBleDevice and its bluetoothDevice must be non-null here, or this throws
        // NullPointerException.
        activity.appSettings.saveDevice(activity.selectedBleDevice.bluetoothDevice.getAddress(), activity.selectedBleDevice.name);
        break;
      case 4:
        // Same layout as case 2 plus hiding the scan spinner, except that bottomLayout is left as
        // it is.
        activity.scanSpinner.setVisibility(View.GONE);
        activity.statusIcon.setImageResource(R.drawable.ic_bt_bosch_device);
        activity.infoText.setVisibility(View.GONE);
        activity.alertLayout.setVisibility(View.GONE);
        activity.locationLayout.setVisibility(View.GONE);
        activity.deviceContainer.setVisibility(View.VISIBLE);
        activity.emptyLayout.setVisibility(View.GONE);
        break;
      case 5:
        Locale locale1 = AbstractBaseActivity.currentLocale;
        // Clears bluetoothPopupOpen before refreshing; case 9 does the same, but only when the
        // user picked a device.
        activity.bluetoothPopupOpen = false;
        activity.updateConnectionUi();
        break;
      case 6:
        activity.connectSelectedDevice();
        break;
      case 7:
        activity.connectedSpinner.setVisibility(View.GONE);
        activity.connectedIcon.setVisibility(View.GONE);
        break;
      case 8:
        View mSearching = activity.emptyLayout;
        // If any of the three layouts is null, the case changes nothing.
        if (mSearching != null && activity.contentLayout != null && activity.locationLayout != null)
        {
          mSearching.setVisibility(View.VISIBLE);
          activity.contentLayout.setVisibility(View.GONE);
          activity.locationLayout.setVisibility(View.GONE);
          activity.summaryText.setText(activity.getString(R.string.gis_connect_tool_desc));
        }
        break;
      case 9:
        if (activity.userSelectedDevice)
        {
          activity.bluetoothPopupOpen = false;
          activity.updateConnectionUi();
        }
        break;
      case 10:
        Locale local = AbstractBaseActivity.currentLocale;
        try
        {
          // With Bluetooth on, the location prompt is hidden and contentLayout is shown, but only
          // when emptyLayout and contentLayout both exist. With Bluetooth off,
          // showLocationOffState runs. With a null locationLayout, neither branch runs.
          if (AbstractBaseActivity.isBluetoothEnabled(activity) && activity.locationLayout != null)
          {
            activity.locationLayout.setVisibility(View.GONE);
            if (activity.emptyLayout != null)
            {
              if (activity.contentLayout != null)
              {
                activity.contentLayout.setVisibility(View.VISIBLE);
              }
            }
          }
          else if (!AbstractBaseActivity.isBluetoothEnabled(activity) && activity.locationLayout != null)
          {
            activity.showLocationOffState();
          }
          try
          {
            // Auto-reconnects to the saved device only when the user has not picked one and
            // saveConnectedDevice is set; a pair call that does not throw returns from run and
            // skips the popup reset below.
            if (!activity.userSelectedDevice && activity.appSettings.saveConnectedDevice)
            {
              // Before Android 12 only fine location is checked. Without it, execution falls
              // through to dismiss the popup.
              if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
              {
                if (activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED)
                {
                  activity.bluetoothManager.pair(activity.appSettings.connectedDeviceUuid, activity.appSettings.connectedDeviceName);
                  return;
                }
              }
              // Reached on Android 12 and later, and on older releases after fine location was
              // denied; both runtime permissions must be granted before pairing.
              if (activity.checkSelfPermission("android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED
                  && activity.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED)
              {
                activity.bluetoothManager.pair(activity.appSettings.connectedDeviceUuid, activity.appSettings.connectedDeviceName);
                return;
              }
            }
          }
          catch (BluetoothNotSupportedException exception)
          {
            Log.e("AbstractBaseActivity", "BluetoothNotSupportedException", exception);
          }
          // Reached when no pair call returned, including after the inner catch logged a failure;
          // a user-selected device gets a support check before the popup is closed and the UI
          // refreshed.
          if (activity.userSelectedDevice)
          {
            activity.bluetoothManager.checkSupport();
          }
          activity.bluetoothPopupOpen = false;
          activity.updateConnectionUi();
        }
        catch (BluetoothNotSupportedException exception)
        {
          // A BluetoothNotSupportedException thrown in the outer try outside the pairing block
          // ends the case here, without resetting the popup or refreshing the UI.
          Log.e("AbstractBaseActivity", "BluetoothNotSupportedException", exception);
        }
        break;
      case 11:
        // While pairing is in progress, a user-picked device just dismisses the popup and
        // otherwise the saved device is paired again. With no pairing in progress, the screen
        // falls back to the empty layout and support is checked through
        // ThermalApp.getBluetoothManager.
        if (activity.pairingInProgress)
        {
          if (activity.userSelectedDevice)
          {
            activity.bluetoothPopupOpen = false;
            activity.updateConnectionUi();
          }
          else
          {
            if (activity.bluetoothManager != null && activity.appSettings.saveConnectedDevice)
            {
              try
              {
                activity.bluetoothManager.pair(activity.appSettings.connectedDeviceUuid, activity.appSettings.connectedDeviceName);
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
            if (activity.deviceContainer != null)
            {
              activity.deviceContainer.setVisibility(View.GONE);
            }
            if (activity.bottomLayout != null)
            {
              activity.bottomLayout.setVisibility(View.GONE);
            }
            if (activity.emptyLayout != null)
            {
              activity.emptyLayout.setVisibility(View.VISIBLE);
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
        // The flag is cleared on every branch. Then, when all three indicator views exist, case 7
        // is queued on the UI thread to hide the connected spinner and icon.
        activity.pairingInProgress = false;
        if (activity.scanSpinner != null && activity.connectedSpinner != null && activity.connectedIcon != null)
        {
          activity.runOnUiThread(new ActivityUpdateTask(activity, 7, (byte) 0));
        }
        break;
      default:
        // Any code other than 0 to 11 empties the connected device list.
        activity.connectedDeviceList.removeAllViews();
    }
  }
}
