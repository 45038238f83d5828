package com.bosch.ptmt.thermal.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.ui.activity.connectivity.ConnectToolActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.DownloadImagesActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GISConnectionActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GTCConnectionActivity;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The tools: the chooser from the home screen, the camera's Wi-Fi, the spot thermometer over Bluetooth LE. */
@RunWith(RobolectricTestRunner.class)
public class ToolsAndDevicesTest {

    private static Intent next(Activity from, Class<?> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " is started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static EntryCustomerDataPhone createProject(String name) {
        EntryCustomerDataPhone entry = Robolectric.buildActivity(EntryCustomerDataPhone.class).setup().get();
        ((EditText) entry.findViewById(R.id.editText_ProjectName)).setText(name);
        entry.findViewById(R.id.create_project_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    @Test
    public void homeConnectButtonLeadsThroughTheChooserToTheGisConnection() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_connect_tool).performClick();
        ConnectToolActivity chooser = Robolectric.buildActivity(ConnectToolActivity.class, next(home, ConnectToolActivity.class)).setup().get();

        chooser.findViewById(R.id.connect_spot_thermometer_layout).performClick();
        chooser.findViewById(R.id.btn_confirm).performClick();
        next(chooser, GISConnectionActivity.class);
        assertTrue(chooser.isFinishing());
    }

    /** The phone's Wi-Fi as the system reports it to every registered network callback. */
    private static void playWifi(String ssid, boolean available) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(7);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).setTransportInfo(new WifiInfo.Builder().setSsid(ssid.getBytes(StandardCharsets.UTF_8)).build());
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            if (available) {
                callback.onCapabilitiesChanged(network, capabilities);
                callback.onAvailable(network);
            } else {
                callback.onLost(network);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraWifiDroppingSendsTheDownloadScreenBack() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        EntryCustomerDataPhone entry = createProject("Cellar");
        ThermalApp.setSelectedProject(ThermalApp.getHelper(entry).projects.get(0).getIdentifier());
        Intent fromChooser = new Intent(RuntimeEnvironment.getApplication(), GTCConnectionActivity.class)
                .putExtra("from_gtc_overview", false).putExtra("from_gtc_project_overview", false);
        GTCConnectionActivity connection = Robolectric.buildActivity(GTCConnectionActivity.class, fromChooser).setup().get();

        playWifi("GTC400C_1234", true); // the phone joins the camera's Wi-Fi
        DownloadImagesActivity download = Robolectric.buildActivity(DownloadImagesActivity.class,
                next(connection, DownloadImagesActivity.class)).create().start().resume().get();
        playWifi("GTC400C_1234", true); // the download screen's own request is answered
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(!download.isFinishing());

        RuntimeEnvironment.getApplication().getSystemService(WifiManager.class).setWifiEnabled(false);
        playWifi("GTC400C_1234", false); // the camera is switched off
        next(download, GTCConnectionActivity.class);
        assertTrue(download.isFinishing());
    }
}
