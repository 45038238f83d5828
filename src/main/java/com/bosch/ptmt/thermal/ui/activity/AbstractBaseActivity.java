/*
 * Serves as the shared base for the app's screens. It tracks one Bluetooth tool connection, the
 * saved and discovered devices, and location and Wi-Fi state, and it loads the app and export
 * settings. onCreate takes the shared BluetoothManager, the settings flags and the measurement
 * manager from the application. onResume registers this activity as device listener, feeds the
 * current connection state through updateBluetoothState and registers the five broadcast receivers
 * that onPause unregisters. Device callbacks and state changes become UI work by posting
 * ActivityUpdateTask, StatusUpdateTask and DelayedAction objects to the UI thread. Row clicks and
 * checkbox changes come in through onClick and onCheckedChanged, which select, connect or forget a
 * device and then redraw the list.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.thermal.LengthUnit;

import app.ui2.ThermalUtils;
import app.ui2.ModelActionListener;

import app.settings.AppSettings;
import app.settings.SettingKey;
import app.settings.SettingsProvider;
import app.settings.ExportSettings;

import app.thermal.settings.ThermalSettings;

import app.listeners.ActivityResultListener;
import app.listeners.ConnectionStateReceiver;
import app.listeners.UiHandler;
import app.listeners.ActivityUpdateTask;
import app.listeners.StatusUpdateTask;
import app.listeners.DialogButtonListener;

import tasks.UiActionTask;
import tasks.DelayedAction;

import app.bluetooth.BluetoothManager;
import app.bluetooth.DeviceListener;

import app.gis.BleDevice;

import dortario.ui.databinding.OrientationHelper;

import platform.compat.Platform;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.bluetooth.exception.BluetoothNotSupportedException;
import com.bosch.ptmt.thermal.measurement.IMeasurementManager;
import com.bosch.ptmt.thermal.measurement.impl.MeasurementManagerImpl;
import com.bosch.ptmt.thermal.model.device.BluetoothConnectedDevice;
import com.bosch.ptmt.thermal.model.device.WifiConnectedDevice;
import com.bosch.ptmt.thermal.model.measurement.DistanceMeasurement;
import com.bosch.ptmt.thermal.model.measurement.ThermoMeasurement;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

@TargetApi( Build.VERSION_CODES.M )
public abstract class AbstractBaseActivity extends AppCompatActivity
        implements DeviceListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener
{

    private static final String LOG_TAG = "AbstractBaseActivity";
    public static boolean pendingFlag = false;
    /**
     * Static, so it is shared by every instance. handleIntent and handleImageUri forward to it
     * only when it is non-null, and otherwise drop the result.
     */
    public static ActivityResultListener activityResultListener;
    public static Locale currentLocale;
    /** Set by the Bluetooth manager when the connected tool's link drops. */
    public static boolean deviceDisconnected;
    // Receivers are created with their kind index: 0 connection state, 1 connectivity, 2 location, 3 wifi state, 4 ACL
    public final ConnectionStateReceiver connectionStateReceiver
            = new ConnectionStateReceiver( this, 0 );
    public final ConnectionStateReceiver connectivityReceiver = new ConnectionStateReceiver( this,
            1 );
    public final ConnectionStateReceiver locationReceiver
            = new ConnectionStateReceiver( this, 2 );
    public final ConnectionStateReceiver wifiStateReceiver
            = new ConnectionStateReceiver( this, 3 );
    /**
     * Final but assigned in the constructor body. It is therefore created after the other four
     * receivers, which are built by their field initializers before the constructor body runs.
     */
    public final ConnectionStateReceiver aclReceiver;
    public TextView locationAlertText;
    public RelativeLayout emptyLayout;
    public ProgressBar scanSpinner;
    public TextView summaryText;
    public ConstraintLayout contentLayout;
    public ConstraintLayout bottomLayout;
    public TextView infoText;
    public ConstraintLayout connectedLayout;
    public LinearLayout connectedDeviceList;
    public LinearLayout alertLayout;
    public AppSettings appSettings;
    public boolean wifiPopupOpen = false;
    public Uri imageUri;
    public BluetoothManager bluetoothManager;
    public boolean pairingInProgress;
    public boolean exportNotes = true;
    public boolean exportTodos = true;
    public boolean exportAngles = true;
    public boolean exportOnlySelfMeasured = true;
    public LengthUnit lengthUnit;
    public int decimalPlaces;
    public boolean locationPermissionDenied;
    /**
     * Raw list whose elements are BleDevice; readers cast it to ArrayList<BleDevice> or cast
     * single elements. It is replaced by updateDeviceList, onCheckedChanged, updateBluetoothState
     * on STATE_CONNECTED and onDeviceListChanged.
     */
    public ArrayList bleDevices;
    /**
     * The device that connectSelectedDevice will connect to. It is set by updateConnectedDevice,
     * onClick, onCheckedChanged and updateBluetoothState, and set to null when the connected saved
     * device is forgotten in onClick.
     */
    public BleDevice selectedBleDevice;
    public ExportSettings exportSettings;
    public ViewGroup deviceContainer;
    /**
     * Created in onCreate. Its getBtDevices list supplies the saved-device rows, so methods that
     * read it must run after onCreate.
     */
    public BluetoothConnectedDevice btDeviceModel;
    public ProgressBar connectedSpinner;
    public ImageView connectedIcon;
    public ConstraintLayout locationLayout;
    public Dialog lineOfSightDialog;
    /**
     * Mirrors the dialog's "don't show again" checkbox. It outlives recreation through the
     * LINE_OF_SIGHT_POPUP_CHECKED key written in onSaveInstanceState and read in
     * onRestoreInstanceState.
     */
    public boolean lineOfSightChecked = false;
    public boolean userSelectedDevice = false;
    public WifiInfo wifiInfo;
    public WifiConnectedDevice wifiDeviceModel;
    public IMeasurementManager measurementManager;
    /**
     * While true, updateDeviceList redraws rows, updateConnectedDevice runs its popup branch, and
     * onPause neither removes the listener nor starts a scan. reconnectLastDevice does nothing
     * while it is true.
     */
    public boolean bluetoothPopupOpen = false;
    /**
     * Zero means not yet computed. getScaleFactor fills it on first use and returns the cached
     * value afterwards.
     */
    public float scaleFactor;
    public String selectedDeviceName;
    public String selectedDeviceMac;
    public ImageView statusIcon;
    public FloatingActionButton primaryFab;
    public FloatingActionButton secondaryFab;
    public WifiManager wifiManager = null;
    public NetworkRequest mNetworkRequest = null;
    public ConnectivityManager.NetworkCallback mNetworkCallback = null;
    public ConnectivityManager mConnectivityManager = null;

    /**
     * Looper.myLooper() is the looper of the thread running this constructor. The UiHandler
     * instance is not kept in a field here.
     */
    public AbstractBaseActivity( )
    {
        new UiHandler( this, Looper.myLooper( ) );
        aclReceiver = new ConnectionStateReceiver( this, 4 );
    }

    /**
     * The target view is the content view of ThermalApp.currentActivity, and only for the six
     * activity types tested below. For any other type, for example WifiConnectionActivity,
     * activityContentView stays null and no snackbar appears.
     */
    public static void showConnectedSnackbar( AbstractBaseActivity activity, Boolean status )
    {
        View activityContentView = null;
        Activity currentActivity = ThermalApp.currentActivity;

        if( currentActivity instanceof MainActivity )
        {
            activityContentView = ( ( MainActivity ) currentActivity ).getWindow( )
                    .getDecorView( )
                    .findViewById( android.R.id.content );
        }
        else if( currentActivity instanceof RetrieveCustomerData )
        {
            activityContentView = ( ( RetrieveCustomerData ) currentActivity ).getWindow( )
                    .getDecorView( )
                    .findViewById( android.R.id.content );
        }
        else if( currentActivity instanceof NoteActivity )
        {
            activityContentView = ( ( NoteActivity ) currentActivity ).getWindow( )
                    .getDecorView( )
                    .findViewById( android.R.id.content );
        }
        else if( currentActivity instanceof ToDoActivity )
        {
            activityContentView = ( ( ToDoActivity ) currentActivity ).getWindow( )
                    .getDecorView( )
                    .findViewById( android.R.id.content );
        }
        else if( currentActivity instanceof SettingsActivity )
        {
            activityContentView = ( ( SettingsActivity ) currentActivity ).getWindow( )
                    .getDecorView( )
                    .findViewById( android.R.id.content );
        }
        else if( currentActivity instanceof ThermalActivity )
        {
            activityContentView = ( ( ThermalActivity ) currentActivity ).getWindow( )
                    .getDecorView( )
                    .findViewById( android.R.id.content );
        }

        // Any exception from the string lookup or from ThermalUtils.showDisconnectedSnackbar is
        // caught and dropped, so a failure shows nothing instead of ending the activity.
        try
        {
            if( activityContentView != null )
            {
                String conveyMessage = ThermalApp.currentActivity
                        .getResources( )
                        .getString( R.string.connected_to_tool );

                ThermalUtils.showDisconnectedSnackbar( activityContentView,
                        conveyMessage,
                        status,
                        ThermalApp.currentActivity );
            }

        } catch( Exception ignored )
        {

        }
    }


    public final AppSettings getAppSettings( )
    {
        return appSettings;
    }

    /**
     * Stores the dialog in activity.lineOfSightDialog so that onSaveInstanceState and onDestroy
     * can find and dismiss it. The checkbox starts from lineOfSightChecked and writes every change
     * back to it. The OK button goes to ModelActionListener code 2 together with the checkbox.
     */
    public static void showLineOfSightDialog( final AbstractBaseActivity activity )
    {
        activity.lineOfSightDialog = new Dialog( activity );
        activity.lineOfSightDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        activity.lineOfSightDialog.setContentView( R.layout.security_pop_up_line_of_sight );
        activity.lineOfSightDialog.setTitle( null );
        final Button dialogButton
                = ( Button ) activity.lineOfSightDialog.findViewById( R.id.warning_dialog_ok_button );
        final CheckBox checkBoxDontShowAgain
                = ( CheckBox ) activity.lineOfSightDialog.findViewById( R.id.warning_checkbox_dont_show_again );
        checkBoxDontShowAgain.setChecked( activity.lineOfSightChecked );

        checkBoxDontShowAgain.setOnCheckedChangeListener( ( buttonView, isChecked ) -> activity.lineOfSightChecked = isChecked );

        dialogButton.setOnClickListener( new ModelActionListener( 2, activity, checkBoxDontShowAgain ) );

        // Not cancelable, so back or an outside touch cannot close it; only the OK button's
        // listener can. The show call is skipped when the activity is already finishing.
        activity.lineOfSightDialog.setCancelable( false );
        if( !activity.isFinishing( ) )
        {
            activity.lineOfSightDialog.show( );
        }
    }

    /**
     * True when the device has a Bluetooth adapter and it is switched on.
     */
    public static boolean isBluetoothEnabled( Context context )
    {
        android.bluetooth.BluetoothManager manager
                = ( android.bluetooth.BluetoothManager ) context.getSystemService( Context.BLUETOOTH_SERVICE );
        BluetoothAdapter adapter = manager != null ? manager.getAdapter( ) : null;
        return adapter != null && adapter.isEnabled( );
    }

    /**
     * From API 31 on it reports true without reading any setting. Below that it reads
     * Settings.Secure.LOCATION_MODE and returns false when the setting is missing. Any mode other
     * than LOCATION_MODE_OFF counts as on, so LOCATION_MODE_BATTERY_SAVING gives true.
     */
    public static boolean isLocationServiceOn( Context context )
    {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S )
        {
            return true;
        }
        int locationMode;
        try
        {
            locationMode = Settings.Secure.getInt( context.getContentResolver( ), Settings.Secure.LOCATION_MODE );
        } catch( Settings.SettingNotFoundException e )
        {
            return false;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * Opens the imprint. When a network is available and the current SSID lacks the fixed marker,
     * it opens the web page from R.string.url_imprint_thermal. Otherwise, including when offline
     * or on the tool's own Wi-Fi, it opens the local ThermalImprintActivity. Both branches first
     * pin the orientation: portrait when OrientationHelper requires it, else locked through
     * ThermalUtils. wifiManager comes from onCreate, so this must run after onCreate.
     */
    public void openImprint( )
    {
        // Refreshed on each call because the Wi-Fi network may have changed since onCreate. A null
        // result is treated like being off the tool network.
        wifiInfo = wifiManager.getConnectionInfo( );
        if( ThermalUtils.isNetworkAvailable( this ) && ( wifiInfo == null || !wifiInfo.getSSID( )
                .contains( "GTC" ) ) )
        {
            if( OrientationHelper.getInstance( ).isPortraitRequired( this ) )
            {
                setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
            }
            else
            {
                ThermalUtils.lockOrientation( this );
            }
            try
            {
                // If no app handles the ACTION_VIEW URL, the exception is only logged; nothing
                // opens and the orientation stays locked.
                startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( this.getResources( )
                        .getString( R.string.url_imprint_thermal ) ) ) );
            } catch( ActivityNotFoundException e )
            {
                Log.e( LOG_TAG, "ActivityNotFoundException ", e );
            }
        }
        else
        {
            if( OrientationHelper.getInstance( ).isPortraitRequired( this ) )
            {
                setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
            }
            else
            {
                ThermalUtils.lockOrientation( this );
            }
            final Intent imprintIntent = new Intent( AbstractBaseActivity.this,
                    ThermalImprintActivity.class );
            startActivity( imprintIntent );
        }
    }

    /**
     * Makes the same online or offline choice as openImprint, with R.string.url_privacy_thermal_na
     * as the web page.
     */
    public void openPrivacy( )
    {
        wifiInfo = wifiManager.getConnectionInfo( );
        if( ThermalUtils.isNetworkAvailable( this ) && ( wifiInfo == null || !wifiInfo.getSSID( )
                .contains( "GTC" ) ) )
        {
            if( OrientationHelper.getInstance( ).isPortraitRequired( this ) )
            {
                setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
            }
            else
            {
                ThermalUtils.lockOrientation( this );
            }
            try
            {
                String privacyUrl = this.getResources( )
                        .getString( R.string.url_privacy_thermal_na );
                startActivity(
                        new Intent( Intent.ACTION_VIEW, Uri.parse( privacyUrl ) ) );
            } catch( ActivityNotFoundException e )
            {
                Log.e( LOG_TAG, "ActivityNotFoundException ", e );
            }
        }
        else
        {
            if( OrientationHelper.getInstance( ).isPortraitRequired( this ) )
            {
                setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
            }
            else
            {
                ThermalUtils.lockOrientation( this );
            }
            // The offline screen gets open=true and open_from_usage_stats=false as extras.
            final Intent privacyIntent = new Intent( AbstractBaseActivity.this, ThermalPrivacyActivity.class );
            privacyIntent.putExtra( "open", true );
            privacyIntent.putExtra( "open_from_usage_stats", false );
            startActivity( privacyIntent );
        }
    }

    /**
     * A null device only clears selectedBleDevice and then falls through to the popup branch. For
     * a non-null device it marks pairing in progress, sets saveConnectedDevice both on the
     * appSettings field and in the store under SAVE_CONNECTED_DEVICE, calls save(), and builds a
     * BluetoothConnectedDevice record from the device's name and MAC address.
     */
    public final void updateConnectedDevice( BleDevice device )
    {
        this.selectedBleDevice = device;
        if( selectedBleDevice != null )
        {
            pairingInProgress = true;
            runOnUiThread( new ActivityUpdateTask( this, 3, ( byte ) 0 ) );
            appSettings.saveConnectedDevice = true;
            ( ( ThermalSettings ) appSettings.store ).putBoolean( SettingKey.SAVE_CONNECTED_DEVICE, true );
            appSettings.save( );
            BluetoothConnectedDevice bluetoothConnectedDevice = new BluetoothConnectedDevice( );
            bluetoothConnectedDevice.setName( selectedBleDevice.name );
            bluetoothConnectedDevice.setMacAddress( selectedBleDevice.device.getAddress( ) );

            // addBtDevice is called once for each child of deviceContainer. When the container is
            // null or has no children, the new record is not added to the saved list.
            if( deviceContainer != null )
            {
                int deviceCount = deviceContainer.getChildCount( );
                if( deviceCount != 0 )
                {
                    for( int i = 0; i < deviceCount; i++ )
                    {
                        if( btDeviceModel != null )
                        {
                            btDeviceModel.addBtDevice( this, bluetoothConnectedDevice );
                        }
                    }
                }
            }

            // The code 4 update is posted only when all five panel views exist, so screens without
            // that panel skip it.
            if( ( scanSpinner != null ) && ( connectedSpinner != null ) && ( connectedIcon != null ) && ( connectedDeviceList != null ) && ( statusIcon != null ) )
            {
                runOnUiThread( new ActivityUpdateTask( this, 4, ( byte ) 0 ) );
            }

        }

        // This runs whether or not a device was passed. A BluetoothNotSupportedException from
        // checkSupport is only logged.
        if( bluetoothPopupOpen )
        {
            runOnUiThread( new ActivityUpdateTask( this, 5, ( byte ) 0 ) );
            try
            {
                bluetoothManager.checkSupport( );
            } catch( BluetoothNotSupportedException e )
            {
                Log.e( LOG_TAG, "BluetoothNotSupportedException", e );
            }
        }
    }

    /**
     * new Handler() binds to the calling thread's looper. A zero delay still queues the code 11
     * update behind the message being handled instead of running it inline.
     */
    public final void scheduleUiRefresh( )
    {
        final Handler handler = new Handler( );
        handler.postDelayed( new ActivityUpdateTask( this, 11, ( byte ) 0 ), 0 );
    }

    /**
     * Redraws the saved-device rows, and does so only while the Bluetooth popup is open. The scan
     * list is replaced only when the manager reports a non-empty list, so an empty scan keeps the
     * last known devices. btDeviceModel must already exist, which onCreate ensures.
     */
    public final void updateDeviceList( )
    {
        if( bluetoothPopupOpen )
        {
            if( bluetoothManager != null )
            {
                if( !( bluetoothManager.getDevices( ).isEmpty( ) ) )
                {
                    bleDevices = bluetoothManager.getDevices( );
                }
            }
            if( connectedDeviceList != null )
            {
                ArrayList<BluetoothConnectedDevice> list = btDeviceModel.getBtDevices( );

                if( list != null )
                {
                    // The saved rows are shown only when the saved list is non-empty and the
                    // manager is connected. For example, with two saved devices and no connection,
                    // both row containers are hidden, but the rows are still inflated and posted
                    // below.
                    if( ( list.size( ) > 0 ) && ( bluetoothManager.isConnected( ) ) )
                    {
                        connectedDeviceList.setVisibility( View.VISIBLE );
                        connectedLayout.setVisibility( View.VISIBLE );
                        emptyLayout.setVisibility( View.GONE );
                    }
                    else
                    {
                        connectedDeviceList.setVisibility( View.GONE );
                        connectedLayout.setVisibility( View.GONE );
                    }
                    // Posted before the per-row DelayedAction posts. On the UI thread
                    // runOnUiThread runs it immediately; from another thread it is queued ahead of
                    // the rows.
                    runOnUiThread( new ActivityUpdateTask( this, 12, ( byte ) 0 ) );

                    for( BluetoothConnectedDevice bluetoothConnectedDevice : list )
                    {
                        String deviceName;
                        String deviceMacAddress;
                        deviceName = bluetoothConnectedDevice.getName( );
                        deviceMacAddress = bluetoothConnectedDevice.getMacAddress( );
                        View deviceListId = View.inflate( this, R.layout.connected_device_list, null );
                        ConstraintLayout connectedDeviceLayout
                                = deviceListId.findViewById( R.id.connected_device_list );
                        TextView textDeviceName = deviceListId.findViewById( R.id.txt_deviceName );
                        TextView connectDeviceTv = deviceListId.findViewById( R.id.txt_connect );
                        ImageView connectImageIcon = deviceListId.findViewById( R.id.img_bluetooth );
                        // These two fields are overwritten on every pass, so after the loop they
                        // hold the last saved device. The connected_device_list branch of onClick
                        // reads the row's tag instead.
                        selectedDeviceName = deviceName;
                        selectedDeviceMac = deviceMacAddress;
                        // Every underscore becomes a space and every capital C gets a space in
                        // front, so "Cam_XC" is shown as " Cam X C".
                        textDeviceName.setText( deviceName.replace( "_", " " )
                                                        .replace( "C", " C" ) );
                        // The MAC address in the tag is what onClick's connected_device_list
                        // branch reads back. This activity is the click listener for each row.
                        connectedDeviceLayout.setTag( deviceMacAddress );
                        connectedDeviceLayout.setOnClickListener( this );
                        runOnUiThread( new DelayedAction( 1, this, deviceListId ) );


                        // Status 0 applies only while connecting and only to the row being
                        // connected. The target is the saved connectedDeviceUuid when nothing is
                        // selected, and the selected device's address otherwise.
                        if( ( bluetoothManager.getConnectionState( ) == BluetoothAdapter.STATE_CONNECTING )
                                && ( ( ( selectedBleDevice == null ) && ( deviceMacAddress.equals(
                                appSettings.connectedDeviceUuid ) ) ) || ( ( selectedBleDevice != null ) && ( deviceMacAddress.equals(
                                selectedBleDevice.device.getAddress( ) ) ) ) ) )
                        {
                            runOnUiThread( new StatusUpdateTask( this, connectDeviceTv, connectImageIcon, 0 ) );
                        }
                        else if( bluetoothManager.isConnected( ) && deviceMacAddress.equals(
                                appSettings.connectedDeviceUuid ) )
                        {
                            runOnUiThread( new ActivityUpdateTask( this, 1, ( byte ) 0 ) );
                        }
                        else
                        {
                            // Other rows get status 1 when their address is in the latest scan
                            // list and status 2 otherwise. An empty or null scan list also gives
                            // 2. For example, with saved rows A and B, a scan that found only B,
                            // and nothing connecting, A gets 2 and B gets 1.
                            if( ( bleDevices != null ) && ( !bleDevices.isEmpty( ) ) )
                            {
                                boolean isDeviceDiscoverable = false;
                                // The loop has no break, so an address listed twice in the scan
                                // list posts status 1 twice for the same row.
                                for( BleDevice bleDevice : ( ArrayList<BleDevice> ) bleDevices )
                                {
                                    if( bleDevice.device.getAddress( ).equals( deviceMacAddress ) )
                                    {
                                        runOnUiThread( new StatusUpdateTask( this, connectDeviceTv, connectImageIcon, 1 ) );
                                        isDeviceDiscoverable = true;
                                    }
                                }
                                if( !isDeviceDiscoverable )
                                {
                                    runOnUiThread( new StatusUpdateTask( this, connectDeviceTv, connectImageIcon, 2 ) );
                                }
                            }
                            else
                            {
                                runOnUiThread( new StatusUpdateTask( this, connectDeviceTv, connectImageIcon, 2 ) );
                            }
                        }

                    }
                }
            }
        }
    }

    @Override
    public void attachBaseContext( Context newBase )
    {
        // Wrapping the base context before the activity uses it sends every later resource lookup
        // in this activity through the context returned by Platform.localizedContext.
        super.attachBaseContext( Platform.localizedContext( newBase ) );
    }

    /**
     * Wraps the single URI from ThermalUtils.getFileUri in a list and sends it with
     * ACTION_SEND_MULTIPLE under the text/html type. The subject goes in EXTRA_SUBJECT, and
     * FLAG_ACTIVITY_NEW_TASK is set.
     */
    public final void shareHtmlFile( String strFilePath, String subject )
    {
        File pdfFile = new File( strFilePath );
        ArrayList<Uri> uris = new ArrayList<>();
        Uri uriPdf = ThermalUtils.getFileUri( pdfFile );
        uris.add( uriPdf );
        Intent intent = new Intent( android.content.Intent.ACTION_SEND_MULTIPLE );
        intent.putExtra( android.content.Intent.EXTRA_SUBJECT, subject );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.putExtra( Intent.EXTRA_STREAM, uris );
        intent.setType( "text/html" );
        startActivity( intent );
    }

    /**
     * Falls back to 48 px when the theme does not resolve actionBarSize. Otherwise the dimension
     * is converted to whole pixels, so 56dp at density 2.625 gives 147.
     */
    public final int getActionBarHeight( )
    {

        int actionBarHeight = 48;

        TypedValue tv = new TypedValue( );
        if( this.getTheme( )
                .resolveAttribute( android.R.attr.actionBarSize, tv, true ) )
        {
            actionBarHeight = TypedValue.complexToDimensionPixelOffset( tv.data, this.getResources( )
                    .getDisplayMetrics( ) );
        }

        return actionBarHeight;
    }

    /**
     * The status values are BluetoothAdapter constants, and they go straight into
     * updateBluetoothState.
     */
    @Override
    public final void connectivityStatusChanged( int status )
    {
        updateBluetoothState( status );
    }

    /**
     * onActivityResult calls this for request code 1 with RESULT_OK.
     */
    public void handleIntent( Intent data )
    {
        if( activityResultListener != null )
            activityResultListener.handleIntent( data );
    }

    /**
     * onActivityResult calls this for request code 2 with RESULT_OK, passing the stored imageUri.
     */
    public void handleImageUri( Uri imageURI )
    {
        if( activityResultListener != null )
            activityResultListener.handleImageUri( imageURI );
    }

    /**
     * Landscape takes point.y and portrait takes point.x. From that it subtracts the system status
     * bar height, getActionBarHeight() and R.dimen.plan_status_view_height.
     */
    public final float getScaleFactor( )
    {
        if( scaleFactor != 0.0F )
        {
            return scaleFactor;
        }
        Display display = getWindowManager( ).getDefaultDisplay( );
        Point point = new Point( );
        display.getSize( point );
        Resources res = getResources( );
        int heightBar = res.getDimensionPixelSize( R.dimen.plan_status_view_height );
        int availableHeight;
        if( ThermalUtils.isLandscape( this ) )
        {
            int screenHeight = point.y;
            // getIdentifier returns 0 when the platform has no status_bar_height dimension, and
            // the status bar then counts as 0 px.
            int statusBarHeightId = getResources( ).getIdentifier( "status_bar_height", "dimen", "android" );
            int statusBarHeight = statusBarHeightId > 0 ? getResources( ).getDimensionPixelSize( statusBarHeightId )
                    : 0;
            availableHeight = screenHeight - statusBarHeight - getActionBarHeight( );
        }
        else
        {
            int screenHeight = point.x;
            int statusBarHeightId = getResources( ).getIdentifier( "status_bar_height", "dimen", "android" );
            int statusBarHeight = statusBarHeightId > 0 ? getResources( ).getDimensionPixelSize( statusBarHeightId )
                    : 0;
            availableHeight = screenHeight - statusBarHeight - getActionBarHeight( );
        }
        availableHeight -= heightBar;

        // The factor is 40800 / 4 / availableHeight, which is 10200 / availableHeight. For
        // example, 1080 - 63 - 147 - 100 = 770 px gives about 13.25. Zero or negative space gives
        // the fixed 15. Because the result is cached, a later rotation does not recompute it.
        if( availableHeight > 0.0F )
        {
            double megaPixelForCameraImageToRotate = 40800.0;
            scaleFactor = ( float ) ( megaPixelForCameraImageToRotate / 4 / ( ( float ) availableHeight ) );
        }
        else
        {
            scaleFactor = 15;
        }
        return scaleFactor;
    }

    /**
     * Thermal measurements are only logged here; subclasses may override this to use them.
     */
    @Override
    public void didReceiveGISMeasurement( ThermoMeasurement measurement )
    {
        Log.d( LOG_TAG, "Received thermal measurement: " + measurement.toString( ) );
    }

    @Override
    public void didReceiveGISPicture( ThermoMeasurement measurement, byte[] picture )
    {

    }

    @Override
    public void onGISPictureProgress( int progress )
    {

    }

    /**
     * Final and empty, so subclasses cannot react to distance measurements through this callback.
     */
    @Override
    public final void didReceiveGLMMeasurement( final DistanceMeasurement measurement,
            boolean isLaserOnEvent )
    {

    }

    /**
     * Final and empty, like didReceiveGLMMeasurement.
     */
    @Override
    public final void onMeasurementResult( DistanceMeasurement measurement )
    {

    }

    /**
     * Request code 45 makes onActivityResult check the Wi-Fi connection on return. wifiPopupOpen
     * stays true unless that check finds an SSID without the marker.
     */
    public void openWifiSettings( )
    {
        wifiPopupOpen = true;
        Intent intent = new Intent( Settings.ACTION_WIFI_SETTINGS );
        startActivityForResult( intent, 45 );
    }

    /**
     * Does nothing while ThermalUtils.isLocationEnabled is true. From API 31 on the message is
     * R.string.precise_location, and below that R.string.WiFi_option. Yes and No go to
     * DialogButtonListener codes 1 and 2. The dialog cannot be cancelled, so one of the two
     * buttons must be pressed.
     */
    public final void showLocationRequiredDialog( )
    {
        if( !ThermalUtils.isLocationEnabled( this ) )
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( this );
            if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S )
            {
                alertDialogBuilder.setMessage( R.string.precise_location )
                        .setCancelable( false )
                        .setPositiveButton( this.getString( R.string.yes ),
                                new DialogButtonListener( this, 1 ) )
                        .setNegativeButton( this.getString( R.string.no ),
                                new DialogButtonListener( this, 2 ) );
            }
            else
            {
                alertDialogBuilder.setMessage( R.string.WiFi_option )
                        .setCancelable( false )
                        .setPositiveButton( this.getString( R.string.yes ),
                                new DialogButtonListener( this, 1 ) )
                        .setNegativeButton( this.getString( R.string.no ),
                                new DialogButtonListener( this, 2 ) );
            }
            AlertDialog alertDialog = alertDialogBuilder.create( );
            alertDialog.show( );
        }

    }

    /**
     * Does nothing when no device is selected. pairingInProgress is cleared before connect is
     * called. If Bluetooth is unsupported, the error is logged and the exception's message is
     * shown as a short toast.
     */
    public final void connectSelectedDevice( )
    {
        if( selectedBleDevice != null )
        {
            try
            {
                BleDevice currentDevice = selectedBleDevice;
                pairingInProgress = false;
                bluetoothManager.connect( currentDevice );
            } catch( BluetoothNotSupportedException e )
            {
                Log.e( LOG_TAG, "BluetoothNotSupportedException", e );
                Toast.makeText( this, e.getLocalizedMessage( ), Toast.LENGTH_SHORT )
                        .show( );
            }
        }
    }

    /**
     * Takes the input method service from ThermalApp.currentActivity but hides the keyboard for
     * the window that holds the given view.
     */
    public void hideSoftKeyboard( final View view )
    {
        InputMethodManager inputMethodManager
                = ( InputMethodManager ) ThermalApp.currentActivity.getSystemService( Activity.INPUT_METHOD_SERVICE );
        inputMethodManager.hideSoftInputFromWindow( view.getWindowToken( ), 0 );
    }

    public void openSettings( )
    {
        final Intent settingsIntent = new Intent( getApplicationContext( ), SettingsActivity.class );
        startActivity( settingsIntent );
    }

    /**
     * Clears locationPermissionDenied first. shouldShowRequestPermissionRationale is false before
     * the first request and after the user chose not to be asked again. In that case an
     * explanation dialog appears whose OK button goes to DialogButtonListener code 0 and whose
     * Cancel only closes it. After an earlier plain denial the permission is requested directly
     * with code 46, which onRequestPermissionsResult handles.
     */
    public void requestLocationPermission( )
    {
        locationPermissionDenied = false;
        if( !shouldShowRequestPermissionRationale( Manifest.permission.ACCESS_COARSE_LOCATION ) )

        {
            String message;
            if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S )
            {
                message = this.getString( R.string.precise_location );
            }
            else
            {
                message = this.getString( R.string.WiFi_option );
            }
            DialogButtonListener dialogButtonListener
                    = new DialogButtonListener( this, 0 );
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder( this,
                    R.style.AlertDialogTheme );
            builder.setMessage( message )
                    .setPositiveButton( this.getString( R.string.ok ), dialogButtonListener )
                    .setNegativeButton( this.getString( R.string.cancel ), null )
                    .create( )
                    .show( );
        }
        else
        {

            requestPermissions( new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, 46 );
        }
    }

    /**
     * Acts only while the popup is closed and no device is connected. It also needs a non-null
     * saved UUID and saveConnectedDevice set. After onClick forgets the connected device, the UUID
     * is "" and the flag is false, so no pairing is attempted.
     */
    public final void reconnectLastDevice( )
    {
        if( !bluetoothPopupOpen && !bluetoothManager.isConnected( ) )
        {
            String uuid = appSettings.connectedDeviceUuid;
            if( uuid != null && appSettings.saveConnectedDevice )
            {
                try
                {
                    bluetoothManager.pair( uuid, appSettings.connectedDeviceName );
                } catch( BluetoothNotSupportedException e )
                {
                    Log.e( LOG_TAG, "Bluetooth not supported exception" );
                }
            }
        }
    }

    /**
     * Needs all five layout views. It swaps the content for the location panel. The alert text and
     * alertLayout are set only while the manager is scanning.
     */
    public final void showLocationOffState( )
    {
        if( ( locationLayout != null ) && ( contentLayout != null ) && ( locationAlertText != null ) && ( infoText != null ) && ( bottomLayout != null ) )
        {
            locationLayout.setVisibility( View.VISIBLE );
            contentLayout.setVisibility( View.GONE );
            infoText.setVisibility( View.GONE );
            bottomLayout.setVisibility( View.GONE );

            if( bluetoothManager.isScanning( ) )
            {
                locationAlertText.setText( getString( R.string.alert_location_services_to_enable ) );
                alertLayout.setVisibility( View.VISIBLE );
            }
        }
    }

    /**
     * Phones get 2 columns, tablets in landscape 6, and tablets in portrait 4.
     */
    public final void setGridLayoutManager( RecyclerView listView )
    {
        if( !ThermalUtils.isTablet( this ) )
        {
            GridLayoutManager gridManager = new GridLayoutManager( this, 2 );
            listView.setLayoutManager( gridManager );
        }
        else if( ThermalUtils.isLandscape( this ) )
        {
            listView.setLayoutManager( new GridLayoutManager( this, 6 ) );
        }
        else
        {
            listView.setLayoutManager( new GridLayoutManager( this, 4 ) );
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target to the front and finishes
     * the activities above it. overridePendingTransition(0, 0) turns off the switch animation.
     */
    public final void startActivityClearTop( Class activity )
    {
        Intent intentActivity = new Intent( this, activity );
        intentActivity.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        startActivity( intentActivity );
        AbstractBaseActivity.this.overridePendingTransition( 0, 0 );
    }

    /**
     * Adapter power states and connection states share this switch; their constant values do not
     * overlap. Each case may post its own updates, and then one final ActivityUpdateTask carries
     * the chosen icon. For example, STATE_DISCONNECTED posts code 0 and keeps the default
     * ic_nav_bluetooth_connecting_1 icon.
     */
    public final void updateBluetoothState( int connectivityState )
    {

        int resourceId = R.drawable.ic_nav_bluetooth_connecting_1;


        switch( connectivityState )
        {
            case BluetoothAdapter.STATE_OFF:
            case BluetoothAdapter.STATE_TURNING_OFF:

                runOnUiThread( new UiActionTask( 1 ) );
                runOnUiThread( new ActivityUpdateTask( this, 8, ( byte ) 0 ) );
                resourceId = R.drawable.ic_nav_bluetooth_disabled;
                break;

            case BluetoothAdapter.STATE_TURNING_ON:

                resourceId = R.drawable.ic_nav_bluetooth_connecting;
                break;

            case BluetoothAdapter.STATE_ON:

                if( isLocationServiceOn( this ) )
                {
                    runOnUiThread( new ActivityUpdateTask( this, 10, ( byte ) 0 ) );
                }
                else
                {
                    showLocationOffState( );
                }
                break;

            case BluetoothAdapter.STATE_DISCONNECTED:
            case BluetoothAdapter.STATE_DISCONNECTING:
                runOnUiThread( new ActivityUpdateTask( this, 0, ( byte ) 0 ) );
                break;

            case BluetoothAdapter.STATE_CONNECTING:
                resourceId = R.drawable.ic_nav_bluetooth_connecting;
                break;

            case BluetoothAdapter.STATE_CONNECTED:

                // The scan list is replaced without an emptiness check. selectedBleDevice becomes
                // the entry whose address equals the manager's device address; the last match
                // wins, and with no match the selection is unchanged.
                bleDevices = bluetoothManager.getDevices( );

                for( int i = 0; i < bleDevices.size( ); i++ )
                {
                    if( ( ( BleDevice ) bleDevices.get( i ) )
                            .device.getAddress( )
                            .equals( bluetoothManager.getDeviceAddress( ) ) )
                    {
                        selectedBleDevice = ( BleDevice ) bleDevices.get( i );
                    }
                }
                runOnUiThread( new ActivityUpdateTask( this, 6, ( byte ) 0 ) );
                resourceId = R.drawable.ic_nav_bluetooth_connected;
                break;

            // Any other value gets the same code 1 UiActionTask and disabled icon as STATE_OFF,
            // but not the code 8 update.
            default:
                runOnUiThread( new UiActionTask( 1 ) );
                resourceId = R.drawable.ic_nav_bluetooth_disabled;
        }

        runOnUiThread( new ActivityUpdateTask( this, resourceId ) );
    }

    /**
     * Request code 3 refreshes the location panel. Codes 1 and 2 forward results to
     * activityResultListener. Everything else, including cancelled 1 or 2 results and code 45,
     * resets the orientation to SENSOR.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );

        if( requestCode == 3 )
        {
            if( resultCode == RESULT_OK )
            {
                // RESULT_OK alone is not trusted; the location service is checked again. The
                // content is shown only when it is really on.
                if( !isLocationServiceOn( this ) )
                {
                    showLocationOffState( );
                }
                else if( ( locationLayout != null ) && ( contentLayout != null ) )
                {
                    contentLayout.setVisibility( View.VISIBLE );
                    runOnUiThread( new ActivityUpdateTask( this, 10, ( byte ) 0 ) );
                }
            }
            else if( ( locationLayout != null ) && ( contentLayout != null ) )
            {
                locationLayout.setVisibility( View.VISIBLE );
                contentLayout.setVisibility( View.GONE );
            }
        }

        else if( requestCode == 1 && resultCode == RESULT_OK )
        {
            handleIntent( data );
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR );
        }
        else if( requestCode == 2 && resultCode == RESULT_OK )
        {
            if( imageUri != null )
                handleImageUri( imageUri );
        }

        else
        {
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR );
        }
        // This check is independent of the chain above, so code 45 gets both the orientation reset
        // and this Wi-Fi check. If the SSID carries the marker, the network is registered and
        // wifiPopupOpen stays true; otherwise the flag is cleared.
        if( requestCode == 45 )
        {
            wifiInfo = wifiManager.getConnectionInfo( );
            if( wifiInfo.getSSID( )
                    .contains( "GTC" ) )
            {
                final WifiInfo wifiInfo = this.wifiInfo;
                registerWifiDevice( wifiInfo );
            }
            else if( wifiPopupOpen )
            {
                wifiPopupOpen = false;
            }
        }
    }

    /**
     * Only chkbxConnectedDevice is handled, and its tag is a MAC address. The address is looked up
     * in the latest scan list. An address that is not found does nothing. If it is already the
     * selected device and the manager is connected, nothing is redone. Otherwise that device is
     * selected, connected and redrawn.
     */
    @Override
    public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
    {
        switch( buttonView.getId( ) )
        {
            case R.id.chkbxConnectedDevice:

                boolean connectingToPreviousDevice = false;
                boolean deviceFound = false;
                if( !( bluetoothManager.getDevices( ).isEmpty( ) ) )
                {
                    bleDevices = bluetoothManager.getDevices( );
                }

                if( ( bleDevices != null ) && ( !bleDevices.isEmpty( ) ) )
                {
                    for( final BleDevice currentDevice : ( ArrayList<BleDevice> ) bleDevices )
                    {
                        if( ( currentDevice.device.getAddress( ) ).equals(
                                buttonView.getTag( ) ) )
                        {
                            deviceFound = true;
                            if( ( ( selectedBleDevice != null ) && ( selectedBleDevice.device.getAddress( ) )
                                    .equals( buttonView.getTag( ) ) && bluetoothManager.isConnected( ) ) )
                            {
                                connectingToPreviousDevice = true;
                            }
                            else
                            {
                                selectedBleDevice = currentDevice;
                            }
                            // Stops at the first scan entry with that address.
                            break;
                        }
                    }
                    if( deviceFound && !connectingToPreviousDevice )
                    {
                        connectSelectedDevice( );
                        updateDeviceList( );
                        updateConnectionUi( );
                    }
                }
                break;

        }
    }

    /**
     * An available_device_list row carries its BleDevice as the tag. A connected_device_list row
     * carries a MAC address, and the removal below uses that address and its saved name.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick( View v )
    {
        switch( v.getId( ) )
        {
            // Connects before redrawing, so updateDeviceList and updateConnectionUi already see
            // the new connection attempt.
            case R.id.available_device_list:
                selectedBleDevice = ( BleDevice ) v.getTag( );
                connectSelectedDevice( );
                updateDeviceList( );
                updateConnectionUi( );
                userSelectedDevice = true;
                break;


            case R.id.connected_device_list:


                // Taps are ignored while a connection is being made.
                if( ( bluetoothManager.getConnectionState( ) != BluetoothAdapter.STATE_CONNECTING ) )
                {
                    String currentName;
                    String currentMacAddress;
                    // The name starts as selectedDeviceName and is replaced by the name of the
                    // saved record whose MAC matches the tag; when several match, the last one
                    // wins.
                    currentName = selectedDeviceName;
                    currentMacAddress = ( String ) v.getTag( );
                    ArrayList<BluetoothConnectedDevice> savedDevices = btDeviceModel.getBtDevices( );
                    if( savedDevices != null )
                    {
                        for( BluetoothConnectedDevice savedDevice : savedDevices )
                        {
                            if( currentMacAddress.equals( savedDevice.getMacAddress( ) ) )
                            {
                                currentName = savedDevice.getName( );
                            }
                        }
                    }

                    // release() runs for every forgotten row, whether or not it is the connected
                    // tool, and before the record is removed.
                    bluetoothManager.release( );
                    BluetoothConnectedDevice bluetoothConnectedDevice = new BluetoothConnectedDevice( );
                    bluetoothConnectedDevice.setName( currentName );
                    bluetoothConnectedDevice.setMacAddress( currentMacAddress );
                    // A new record with the resolved name and MAC is passed in. Which saved entry
                    // it removes is decided by BluetoothConnectedDevice.
                    btDeviceModel.removeBtDevice( this, bluetoothConnectedDevice );
                    BluetoothManager btManager = ThermalApp.getBluetoothManager( this );
                    if( btManager != null )
                    {
                        // The saved connection is cleared only when the forgotten row is the
                        // connected saved device. Then the UUID and name become empty strings, the
                        // flag is written false to the field and the store, the device is
                        // disconnected and the list refreshed. The empty UUID and false flag keep
                        // reconnectLastDevice from pairing again.
                        if( btManager.isConnected( ) && ( currentMacAddress.equals(
                                appSettings.connectedDeviceUuid ) ) )
                        {
                            appSettings.saveDevice( "", "" );
                            appSettings.saveConnectedDevice = false;
                            ( ( ThermalSettings ) appSettings.store ).putBoolean( SettingKey.SAVE_CONNECTED_DEVICE, false );
                            appSettings.save( );
                            btManager.disconnect( );
                            btManager.refreshDeviceList( );
                            scheduleUiRefresh( );
                            selectedBleDevice = null;
                        }
                        try
                        {
                            // The location panel is shown for any forgotten row while a manager
                            // exists. Only checkSupport throws the exception caught here.
                            locationLayout.setVisibility( View.VISIBLE );
                            btManager.checkSupport( );
                        } catch( BluetoothNotSupportedException e )
                        {
                            Log.e( LOG_TAG, "BluetoothNotSupportedException", e );
                        }
                    }
                    updateDeviceList( );
                    updateConnectionUi( );
                    userSelectedDevice = true;
                }
                break;

            case R.id.btn_settings_wifi:
                openWifiSettings( );
                break;
        }
    }

    /**
     * Setup order matters: the current activity is recorded first, then the Bluetooth manager and
     * settings flags are fetched, and the measurement manager is obtained. The device models and
     * the Wi-Fi snapshot come last, because onResume and updateDeviceList read them.
     */
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        ThermalApp applicationThemal = ( ThermalApp ) getApplication( );
        wifiManager = ( WifiManager ) getApplicationContext( ).getSystemService( Context.WIFI_SERVICE );

        // showConnectedSnackbar and hideSoftKeyboard read ThermalApp.currentActivity.
        ThermalApp.currentActivity = this;
        bluetoothManager = ThermalApp.getBluetoothManager( this );
        // Get the settings flags
        SettingsProvider settingsProvider = ThermalApp.getSettings( this );
        appSettings = ( ( ThermalSettings ) settingsProvider ).getFlags( );

        // The measurement manager is created lazily on the application
        ThermalApp thermalApp = ThermalApp.getApp( this );
        IMeasurementManager manager;
        if( thermalApp != null )
        {
            // Created only while the application's field is null, so every activity shares one
            // measurement manager.
            if( thermalApp.measurementManager == null )
            {
                thermalApp.measurementManager = MeasurementManagerImpl.newInstance( thermalApp.getApplicationContext( ),
                        thermalApp.getMeasurementSource( ) );
            }
            manager = thermalApp.measurementManager;
        }
        else
        {
            manager = null;
        }
        measurementManager = manager;
        Handler mHandler = new Handler( );
        btDeviceModel = new BluetoothConnectedDevice( );
        btDeviceModel.init( this );

        if( exportSettings == null )
        {
            exportSettings = ( ( ThermalSettings ) ThermalApp.getSettings( this ) ).getEditor( );
        }
        // When no editor is available, the export flags keep their true defaults, lengthUnit stays
        // null and decimalPlaces stays 0.
        if( exportSettings != null )
        {
            exportNotes = exportSettings.exportNotes;
            exportTodos = exportSettings.exportTodos;
            exportAngles = exportSettings.exportAngles;
            exportOnlySelfMeasured = exportSettings.exportOnlySelfMeasured;
            lengthUnit = exportSettings.unit;
            decimalPlaces = exportSettings.decimalPlaces;
        }

        // onResume reads this snapshot for its SSID check.
        wifiInfo = wifiManager.getConnectionInfo( );

        wifiDeviceModel = new WifiConnectedDevice( );
        wifiDeviceModel.init( this );
    }

    /**
     * Final and empty, so titles set through this overload are not applied.
     */
    @Override
    public final void setTitle( CharSequence title )
    {
    }


    /**
     * The string is looked up and discarded. An invalid id still throws
     * Resources.NotFoundException.
     */
    @Override
    public final void setTitle( int titleId )
    {
        getString( titleId );
    }

    @Override

    public void onDestroy( )
    {
        bluetoothManager.removeListener( this );
        bluetoothManager.stopScan( );
        // An open line-of-sight dialog is dismissed before super.onDestroy, so it does not outlive
        // its window.
        if( lineOfSightDialog != null )
        {
            if( lineOfSightDialog.isShowing( ) )
            {
                lineOfSightDialog.dismiss( );
            }
        }
        super.onDestroy( );
    }

    /**
     * The connected device is passed to DelayedAction code 3 on the UI thread.
     */
    @Override
    public void onDeviceConnected( final BleDevice device )
    {
        runOnUiThread( new DelayedAction( 3, this, device ) );
    }


    /**
     * Posts the same code 0 update that updateBluetoothState posts for STATE_DISCONNECTED.
     */
    @Override
    public void onDeviceDisconnected( )
    {
        runOnUiThread( new ActivityUpdateTask( this, 0, ( byte ) 0 ) );
    }

    /**
     * devices must be non-null, because isEmpty is called on it. The code 2 update needs a
     * non-empty list and all seven views. DelayedAction code 2 is posted whenever deviceContainer
     * exists, even for an empty list.
     */
    @Override
    public final void onDeviceListChanged( final ArrayList<BleDevice> devices )
    {
        bleDevices = devices;

        if( !bleDevices.isEmpty( ) && ( infoText != null ) && ( locationLayout != null ) && ( emptyLayout != null ) && ( statusIcon != null ) && ( bottomLayout != null ) && ( alertLayout != null ) && ( deviceContainer != null ) )
        {
            runOnUiThread( new ActivityUpdateTask( this, 2, ( byte ) 0 ) );

        }

        btDeviceModel.getBtDevices( );

        if( deviceContainer != null )
        {
            runOnUiThread( new DelayedAction( 2, this, devices ) );

        }
    }

    /**
     * With the popup closed, this activity stops listening and a scan is started. With the popup
     * open, the listener stays attached. All five receivers are unregistered; unregistering one
     * that was never registered throws IllegalArgumentException, so every onPause must follow an
     * onResume that registered them.
     */
    @Override
    public void onPause( )
    {
        if( !bluetoothPopupOpen )
        {
            bluetoothManager.removeListener( this );
            bluetoothManager.startScan( );
        }
        unregisterReceiver( connectionStateReceiver );
        unregisterReceiver( connectivityReceiver );
        unregisterReceiver( wifiStateReceiver );
        unregisterReceiver( locationReceiver );
        unregisterReceiver( aclReceiver );

        super.onPause( );
    }

    /**
     * Code 46 answers requestLocationPermission, and an empty grantResults counts as denied. A
     * phone with locationPermissionDenied false goes straight to WifiConnectionActivity. A tablet,
     * or a phone where it is true, goes there only when location is enabled and otherwise shows
     * showLocationRequiredDialog. Code 41 is consumed without action.
     */
    @Override
    public final void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
    {
        switch( requestCode )
        {
            case 46:
                if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED )
                {
                    if( !ThermalUtils.isTablet( this ) && !locationPermissionDenied )
                    {
                        startActivityClearTop( WifiConnectionActivity.class );
                    }
                    else
                    {
                        if( ThermalUtils.isLocationEnabled( this ) )
                        {
                            startActivityClearTop( WifiConnectionActivity.class );
                        }
                        else
                        {
                            showLocationRequiredDialog( );
                        }
                    }
                }
                else
                {
                    Toast.makeText( this, getString( R.string.location_permission_denied_wifi ), Toast.LENGTH_SHORT )
                            .show( );
                }
                break;

            case 41:
                break;

            default:
                super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        }
    }

    /**
     * WIFI_POPUP_OPEN is always saved as false, so it always restores as false. The checkbox state
     * is restored only when the dialog was showing; the dialog itself is not shown again here.
     */
    @Override
    public final void onRestoreInstanceState( Bundle savedInstanceState )
    {
        super.onRestoreInstanceState( savedInstanceState );
        wifiPopupOpen = savedInstanceState.getBoolean( "WIFI_POPUP_OPEN" );
        boolean isLineOfSightVisible = savedInstanceState.getBoolean( "LINE_OF_SIGHT_POPUP_OPEN" );
        if( isLineOfSightVisible )
        {
            lineOfSightChecked = savedInstanceState.getBoolean( "LINE_OF_SIGHT_POPUP_CHECKED" );
        }
    }

    /**
     * Fetches the manager again and adds this activity as listener, which undoes the removal in
     * onPause. The current connection state is then applied through updateBluetoothState before
     * the receivers are registered.
     */
    @Override
    public void onResume( )
    {
        super.onResume( );

        BluetoothManager btManager = ThermalApp.getBluetoothManager( this );
        btManager.addListener( this );
        bluetoothManager = btManager;

        if( bluetoothManager.isScanning( ) )
        {
            if( !isLocationServiceOn( this ) )
            {
                showLocationOffState( );
            }
            else
            {
                runOnUiThread( new ActivityUpdateTask( this, 10, ( byte ) 0 ) );
            }
        }
        int connectionState = btManager.getConnectionState( );

        updateBluetoothState( connectionState );
        // Registered with RECEIVER_NOT_EXPORTED, so only broadcasts the system or this app sends
        // can reach it.
        IntentFilter locationFilter = new IntentFilter( "android.location.PROVIDERS_CHANGED" );
        ContextCompat.registerReceiver( this,
                locationReceiver,
                locationFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED );

        // The two action names come from string resources, and connectionStateReceiver is
        // registered once for each filter. A broadcast must use exactly these strings to reach it.
        IntentFilter connectedFilter
                = new IntentFilter( AbstractBaseActivity.this.getResources( )
                .getString( R.string.connected ) );

        ContextCompat.registerReceiver( this,
                connectionStateReceiver,
                connectedFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED );

        IntentFilter notConnectedFilter = new IntentFilter( AbstractBaseActivity.this.getResources( )
                .getString( R.string.not_connected ) );

        ContextCompat.registerReceiver( this,
                connectionStateReceiver,
                notConnectedFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED );

        IntentFilter connectivityFilter = new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION );
        ContextCompat.registerReceiver( this,
                connectivityReceiver,
                connectivityFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED );
        IntentFilter wifiStateFilter = new IntentFilter( WifiManager.WIFI_STATE_CHANGED_ACTION );
        ContextCompat.registerReceiver( this,
                wifiStateReceiver,
                wifiStateFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED );
        // Uses the wifiInfo last stored by onCreate, openImprint, openPrivacy or onActivityResult
        // for code 45; it is not refreshed here.
        if( wifiInfo.getSSID( )
                .contains( "GTC" ) )
        {
            final WifiInfo wifiInfo = this.wifiInfo;
            registerWifiDevice( wifiInfo );
        }

        // ACL connect and disconnect are registered separately, both to aclReceiver.
        IntentFilter connectedFilterACL
                = new IntentFilter( "android.bluetooth.device.action.ACL_CONNECTED" );

        ContextCompat.registerReceiver( this,
                aclReceiver,
                connectedFilterACL,
                ContextCompat.RECEIVER_NOT_EXPORTED );

        IntentFilter disconnectedFilter
                = new IntentFilter( "android.bluetooth.device.action.ACL_DISCONNECTED" );

        ContextCompat.registerReceiver( this,
                aclReceiver,
                disconnectedFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED );


    }

    /**
     * WIFI_POPUP_OPEN, BT_SETTINGS_POPUP_OPEN and CAMERA_FLAG are always written as false. A
     * showing line-of-sight dialog is recorded with its checkbox state and then dismissed.
     */
    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );

        outState.putParcelable( "com.bosch.ptmt.thermal.ui.activity.PlanAcativity.mImageUri", imageUri );
        outState.putBoolean( "BT_POPUP_OPEN", bluetoothPopupOpen );
        outState.putBoolean( "WIFI_POPUP_OPEN", false );

        outState.putBoolean( "BT_SETTINGS_POPUP_OPEN", false );
        outState.putBoolean( "CAMERA_FLAG", false );

        if( lineOfSightDialog != null )
        {
            if( lineOfSightDialog.isShowing( ) )
            {
                outState.putBoolean( "LINE_OF_SIGHT_POPUP_OPEN", true );
                outState.putBoolean( "LINE_OF_SIGHT_POPUP_CHECKED", lineOfSightChecked );
                lineOfSightDialog.dismiss( );
            }
        }
    }

    /**
     * Only hides views and never makes any visible. When connected it hides connectedSpinner;
     * otherwise it hides scanSpinner and connectedIcon. All three views must exist.
     */
    public final void updateConnectionUi( )
    {
        if( bluetoothManager.isConnected( ) )
        {
            if( ( connectedSpinner != null ) && ( scanSpinner != null ) && ( connectedIcon != null ) )
            {
                connectedSpinner.setVisibility( View.GONE );
            }
        }
        else
        {
            if( ( connectedSpinner != null ) && ( scanSpinner != null ) && ( connectedIcon != null ) )
            {
                scanSpinner.setVisibility( View.GONE );
                connectedIcon.setVisibility( View.GONE );
            }
        }
    }

    /**
     * The stored record carries only the SSID. It is added only when wifiDeviceModel exists, which
     * onCreate ensures.
     */
    public final void registerWifiDevice( final WifiInfo wifi )
    {
        WifiConnectedDevice wifiConnectedDevice = new WifiConnectedDevice( );
        wifiConnectedDevice.setSsid( wifi.getSSID( ) );
        if( wifiDeviceModel != null )
        {
            wifiDeviceModel.addWifiDevice( this, wifiConnectedDevice );
        }
    }

    /**
     * Opens the given screen of the app.
     */
    public void launchActivity(Class<?> activityClass) {
        // Starts with no flags and no transition override, unlike startActivityClearTop.
        startActivity(new Intent(this, activityClass));
    }
}
