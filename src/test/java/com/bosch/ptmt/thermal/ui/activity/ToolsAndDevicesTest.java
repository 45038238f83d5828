package com.bosch.ptmt.thermal.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import app.project.ProjectManager;
import com.bosch.mtprotocol.glm100C.MtFrame;
import com.bosch.mtprotocol.MtMessage;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.bosch.ptmt.thermal.ui.activity.connectivity.ConnectToolActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.DownloadImagesActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GISConnectionActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GISThermometerActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GTCConnectionActivity;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.UUID;
import java.util.function.BooleanSupplier;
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
        ArrayList<ConnectivityManager.NetworkCallback> callbacks = new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks());
        for (ConnectivityManager.NetworkCallback callback : callbacks) {
            if (available) {
                callback.onCapabilitiesChanged(network, capabilities);
            } else {
                callback.onLost(network);
            }
        }
        if (available) {
            callbacks.forEach(callback -> callback.onAvailable(network));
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
                next(connection, DownloadImagesActivity.class)).setup().get();
        playWifi("GTC400C_1234", true); // the download screen's own request is answered
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(!download.isFinishing());

        RuntimeEnvironment.getApplication().getSystemService(WifiManager.class).setWifiEnabled(false);
        playWifi("GTC400C_1234", false); // the camera is switched off
        next(download, GTCConnectionActivity.class);
        assertTrue(download.isFinishing());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A frame of the MT protocol replacement, as the tool sends it. */
    private static byte[] frame(int type, int command, DataWriter payload) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        payload.write(new DataOutputStream(bytes));
        MtMessage message = MtFrame.createMessage(command);
        message.readPayload(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        return MtFrame.encode(type, message);
    }

    private interface DataWriter {
        void write(DataOutputStream out) throws IOException;
    }

    /** One EDCT packet: packetNum, devMode, measID, alarms and warnings, result, comp1, comp2. */
    private static byte[] edct(int type, int packet, float result, float comp1, float comp2) throws IOException {
        return frame(type, MtFrame.CMD_EDCT, out -> {
            out.write(new byte[] {(byte) packet, 0, 0, 7, 0, 0, 0, 0});
            out.writeFloat(result);
            out.writeFloat(comp1);
            out.writeFloat(comp2);
        });
    }

    @Test
    public void playedGisToolIsFoundConnectsAndItsMeasurementWithPhotoIsSavedIntoAProject() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        EntryCustomerDataPhone entry = createProject("Roof");
        ProjectManager helper = ThermalApp.getHelper(entry);
        ProjectModel project = helper.projects.get(0);
        // A spot measurement screen as the project's spot list makes one (ResultHandler).
        ThermoModel spot = ThermoModel.newInstance("Spot1");
        project.addThermoModel(spot);
        spot.setImagesFolder(new File(helper.getProjectFolder(project), "thermos/" + spot.getIdentifier() + "/images"));
        helper.saveThermo(project, spot, true);
        ThermalApp.setSelectedProject(project.getIdentifier());

        // The tool in range: a GIS advertising over Bluetooth LE, with one vendor service whose
        // characteristic notifies (tool to app) and takes writes (app to tool).
        BluetoothDevice gis = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(gis).setName("Bosch GIS1000C");
        shadowOf(gis).setType(BluetoothDevice.DEVICE_TYPE_LE);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("02a6c0d0-0451-4000-b000-fb3210111989"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic channel = new BluetoothGattCharacteristic(UUID.fromString("02a6c0d1-0451-4000-b000-fb3210111989"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(channel);

        // The GIS connection screen, as the chooser opens it, hands over to the scan.
        GISConnectionActivity connection = Robolectric.buildActivity(GISConnectionActivity.class).setup().get();
        GISThermometerActivity scan = Robolectric.buildActivity(GISThermometerActivity.class,
                next(connection, GISThermometerActivity.class)).setup().get();
        await(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(gis, null, -50, 0L));
        }
        await(() -> scan.deviceContainer.getChildCount() == 1);
        ViewGroup row = (ViewGroup) scan.deviceContainer.getChildAt(0);
        assertEquals("Bosch GIS1000 C", ((TextView) row.findViewById(R.id.txt_deviceName)).getText().toString());
        row.findViewById(R.id.available_device_list).performClick();

        BluetoothGatt gatt = shadowOf(gis).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(gis.getAddress());
        await(() -> ThermalApp.getBluetoothManager(scan).isConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the manager sets up the GIS controller

        // The spot screen of the project; the tool answers the app's sync request, then measures.
        Intent open = new Intent(app, ThermoActivity.class)
                .putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", spot.getIdentifier())
                .putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PROJECT_ID", project.getIdentifier())
                .putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_CREATED", false)
                .putExtra("sketch", false);
        ThermoActivity thermo = Robolectric.buildActivity(ThermoActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the Bluetooth buttons update
        thermo.findViewById(R.id.imgSpot).performClick(); // a marker to measure at

        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        byte[][] sent = {
            edct(MtFrame.TYPE_RESPONSE, 0, 0f, 0f, 0f),
            edct(MtFrame.TYPE_EVENT, 1, 21.5f, 20f, 23f),
            edct(MtFrame.TYPE_EVENT, 2, 21.5f, 45f, 22f),
            edct(MtFrame.TYPE_EVENT, 3, 9.5f, 21.5f, 0.95f),
            edct(MtFrame.TYPE_EVENT, 4, 50f, 0f, 0f),
            frame(MtFrame.TYPE_EVENT, MtFrame.CMD_IMG_INFO, out -> out.writeInt(photo.length)),
            frame(MtFrame.TYPE_EVENT, MtFrame.CMD_IMG_DATA, out -> { out.writeShort(1); out.writeByte(0); out.write(photo); }),
            frame(MtFrame.TYPE_EVENT, MtFrame.CMD_IMG_DATA, out -> { out.writeShort(2); out.writeByte(1); }),
        };
        for (byte[] bytes : sent) {
            channel.setValue(bytes);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, channel);
            shadowOf(Looper.getMainLooper()).idle();
        }

        await(() -> thermo.drawView2.getSelectedCrossHair().getPathToGISPicture() != null);
        thermo.findViewById(R.id.button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CrossHairModel crossHair = spot.getAllCrossHairs().get(0);
        assertEquals(21.5f, crossHair.getThermoMeasurement().getTempIR(), 0f);
        File picture = new File(crossHair.getPathToGISPicture());
        assertTrue(picture.getName(), picture.getName().matches("thermo_measure_.*\\.jpeg"));
        assertTrue(picture.isFile());
        String saved = new String(java.nio.file.Files.readAllBytes(new File(helper.getProjectFolder(project),
                "thermos/" + spot.getIdentifier() + "/thermo.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains(picture.getName()));
    }
}
